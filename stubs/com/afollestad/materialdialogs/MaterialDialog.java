// Stand-in for material-dialogs' MaterialDialog (com.afollestad.materialdialogs.MaterialDialog) and its Builder and callbacks:
// an android.app.Dialog showing title, content, input, list items, custom view and positive/negative buttons.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collection;

/**
 * Builds a plain framework Dialog by hand: the constructor lays out a vertical LinearLayout of
 * title, content, optional input, item rows, custom view and a right-aligned button row, and a
 * single onClick routes button and row taps to the Builder's callbacks before auto-dismissing.
 * Unlike material-dialogs, it has no neutral button, progress, choice modes, input validation or
 * library styling.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private final Builder builder;
    private final TextView titleView;
    private EditText input;
    private final Button positive;
    private final Button negative;

    MaterialDialog(Builder b) {
        // Theme.LIGHT maps to the framework Theme_Material_Light_Dialog; any other value,
        // including the unset null, passes 0, so the context's default dialog theme applies. The
        // library styles dialogs through its own themes and layouts instead.
        super(b.context, b.theme == Theme.LIGHT ? android.R.style.Theme_Material_Light_Dialog : 0);
        builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        int pad = (int) (24 * c.getResources().getDisplayMetrics().density);
        Typeface medium = b.mediumFont == null ? null : com.afollestad.materialdialogs.util.TypefaceHelper.get(c, b.mediumFont);
        Typeface regular = b.regularFont == null ? null : com.afollestad.materialdialogs.util.TypefaceHelper.get(c, b.regularFont);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        if (b.backgroundColorRes != 0) {
            root.setBackgroundColor(c.getResources().getColor(b.backgroundColorRes));
        }
        titleView = text(root, b.title, medium, b.titleColorRes == 0 ? 0 : c.getResources().getColor(b.titleColorRes));
        titleView.setTextSize(20);
        text(root, b.content, regular, b.contentColor);
        if (b.inputCallback != null) {
            input = new EditText(c);
            input.setHint(b.inputHint);
            input.setText(b.inputPrefill);
            if (b.inputType != 0) {
                input.setInputType(b.inputType);
            }
            input.addTextChangedListener(this);
            root.addView(input);
        }
        if (b.items != null) {
            LinearLayout list = new LinearLayout(c);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < b.items.length; i++) {
                TextView row = text(list, b.items[i], regular, 0);
                row.setPadding(0, pad / 2, 0, pad / 2);
                row.setTag(i);
                row.setOnClickListener(this);
            }
            root.addView(scroll(list));
        }
        if (b.customView != null) {
            root.addView(b.wrapInScroll ? scroll(b.customView) : b.customView);
        }
        // Only negative and positive buttons are built. The library also offers a neutral button,
        // which this stub never creates.
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        root.addView(buttons);
        negative = button(buttons, b.negativeText, medium, b.negativeColorRes);
        positive = button(buttons, b.positiveText, medium, 0);
        setContentView(root);
        setCancelable(b.cancelable);
        if (b.dismissListener != null) {
            setOnDismissListener(b.dismissListener);
        }
    }

    private TextView text(LinearLayout parent, CharSequence s, Typeface font, int color) {
        return addText(parent, new TextView(getContext()), s, font, color);
    }

    private Button button(LinearLayout parent, CharSequence s, Typeface font, int colorRes) {
        Button view = (Button) addText(parent, new Button(getContext()), s, font,
                colorRes == 0 ? 0 : getContext().getResources().getColor(colorRes));
        view.setOnClickListener(this);
        return view;
    }

    private TextView addText(LinearLayout parent, TextView view, CharSequence s, Typeface font, int color) {
        view.setText(s);
        view.setVisibility(s == null ? View.GONE : View.VISIBLE);
        if (font != null) {
            view.setTypeface(font);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
        parent.addView(view);
        return view;
    }

    private View scroll(View child) {
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(child);
        return scroll;
    }

    @Override
    public void onClick(View v) {
        Builder b = builder;
        if (v == positive) {
            if (b.callback != null) b.callback.onPositive(this);
            if (b.onPositive != null) b.onPositive.onClick(this, DialogAction.POSITIVE);
            if (b.inputCallback != null) b.inputCallback.onInput(this, input.getText());
        } else if (v == negative) {
            if (b.callback != null) b.callback.onNegative(this);
            if (b.onNegative != null) b.onNegative.onClick(this, DialogAction.NEGATIVE);
        } else if (b.listCallback != null) {
            int which = (Integer) v.getTag();
            b.listCallback.onSelection(this, v, which, b.items[which]);
        }
        if (b.autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /** getActionButton */
    public final View getActionButton(DialogAction which) {
        // Any value other than POSITIVE gives the negative button. The library's DialogAction also
        // has NEUTRAL, with its own button, which this stub lacks.
        return which == DialogAction.POSITIVE ? positive : negative;
    }

    /** getInputEditText */
    public EditText getInputEditText() {
        return input;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (builder.alwaysCallInputCallback) {
            builder.inputCallback.onInput(this, s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** Told when the positive or negative button is tapped. */
    public static abstract class ButtonCallback {
        /** positive button */
        public void onPositive(MaterialDialog dialog) {
        }

        /** negative button */
        public void onNegative(MaterialDialog dialog) {
        }
    }

    /** Told which button was tapped. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Told which list item was tapped. */
    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** Takes the input text on positive (and on each change after alwaysCallInputCallback()). */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        CharSequence[] items;
        View customView;
        boolean wrapInScroll, alwaysCallInputCallback;
        boolean cancelable = true, autoDismiss = true;
        String mediumFont, regularFont;
        int titleColorRes, contentColor, negativeColorRes, backgroundColorRes, inputType;
        Theme theme;
        ListCallback listCallback;
        ButtonCallback callback;
        SingleButtonCallback onPositive, onNegative;
        InputCallback inputCallback;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }
        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder items(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public Builder items(Collection items) {
            CharSequence[] array = new CharSequence[items.size()];
            int i = 0;
            for (Object item : items) {
                array[i++] = item.toString();
            }
            return items(array);
        }

        public Builder itemsCallback(ListCallback listCallback) {
            this.listCallback = listCallback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /** onPositive */
        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        /** onNegative */
        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }
        public Builder customView(int layoutRes, boolean wrapInScroll) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScroll);
        }

        public Builder customView(View view, boolean wrapInScroll) {
            this.customView = view;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        /** cancelable */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }
        /** Fonts under assets/fonts/: medium for title and buttons, regular for content and items. */
        public Builder typeface(String medium, String regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }
        /** titleColorRes */
        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        /** contentColor */
        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        /** negativeColorRes */
        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        /** backgroundColorRes */
        public Builder backgroundColorRes(int colorRes) {
            this.backgroundColorRes = colorRes;
            return this;
        }

        /** inputType */
        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /** input(hint, prefill, callback) */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** alwaysCallInputCallback */
        public Builder alwaysCallInputCallback() {
            this.alwaysCallInputCallback = true;
            return this;
        }

        /** build */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
