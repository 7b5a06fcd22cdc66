/*
 * Static and instance helpers shared across the app. Timestamps stored in the "yyyy-MM-dd
 * HH:mm:ss" form are parsed and reformatted for display, strings and dimensions are converted, and
 * small UI actions such as dialogs, keyboard and scrolling are wrapped. Instance methods use the
 * Context given to the constructor to reach system settings, the contacts provider, assets,
 * strings and activity launching. Parse failures in the date and number helpers are logged through
 * Timber and turned into an empty string, null or zero rather than thrown, so callers must check
 * for those fallback values.
 */
package com.soldebex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.head.WhatsappAccessibilityService;
import com.soldebex.main.OrderState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AppHelper {
    /**
     * Source of the content resolver, assets, strings and activity launches for every instance
     * method; the static methods never touch it.
     */
    private Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Reparses a stored timestamp and renders weekday, month, day and two-digit year; the doubled
     * quote in the pattern prints a literal apostrophe before the year. Unparseable input is
     * logged and yields an empty string.
     */
    public static String formatDayAndDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate = databaseFormat.parse(date);
            SimpleDateFormat daydateFormat = new SimpleDateFormat("EEE, MMM d, ''yy");
            formattedDate = daydateFormat.format(parsedDate);
        } catch (ParseException e) {
            timber.log.Timber.e(e, e.getMessage());
        }          return formattedDate;
    }
 /**
  * Same parse as formatDayAndDate but without the weekday; a parse failure gives an empty string.
  */
 public static String formatDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate = databaseFormat.parse(date);
            SimpleDateFormat daydateFormat = new SimpleDateFormat("MMM d, ''yy");
            formattedDate = daydateFormat.format(parsedDate);
        } catch (ParseException e) {
            timber.log.Timber.e(e, e.getMessage());
        }          return formattedDate;
    }
    /**
     * Shifts a stored timestamp by a whole number of days given as text and keeps the same output
     * format; Calendar carries over months and years, and a negative count such as "-3" moves
     * backwards. A bad date or a non-integer count returns an empty string.
     */
    public static String addDays(String date, String days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newDate = "";
              try {
            Date oldDate = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(oldDate);
            calendar.add(Calendar.DATE, Integer.parseInt(days));
            newDate = sdf.format(calendar.getTime());
        } catch (ParseException | NumberFormatException e) {
            timber.log.Timber.e(e, e.getMessage());        }

        return newDate;
    }
    /**
     * Returns null instead of throwing when the input doesn't match the storage format, so callers
     * must null-check the result.
     */
    public static Date parseDateTime(String date) {
        Date parsedDate = null;
        try {
            SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parsedDate = databaseFormat.parse(date);
        } catch (ParseException e) {
            timber.log.Timber.e(e, e.getMessage());
        }          return parsedDate;
    }
    /**
     * Keeps only the 12-hour clock time with its AM/PM marker; a parse failure gives an empty
     * string.
     */
    public static String formatTime(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate = databaseFormat.parse(date);
            SimpleDateFormat daydateFormat = new SimpleDateFormat("h:mm a");
            formattedDate = daydateFormat.format(parsedDate);
        } catch (ParseException e) {
            timber.log.Timber.e(e, e.getMessage());
        }          return formattedDate;
    }
      /**
       * Current time in the storage format, in the device's default time zone, unlike
       * utcTimestamp.
       */
      public static String currentDateTime(){
          Date date = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          String currentDate = sdf.format(date);
          return currentDate;
      }
    /**
     * ISO-style timestamp with a literal T separator, forced to UTC and US locale so the output
     * doesn't depend on device settings.
     */
    public static String utcTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = sdf.format(new Date());
        return timestamp;    }
    /**
     * Maps an order state to its numeric code string; any state not listed falls through and
     * returns an empty string, and a null state throws when the switch reads it.
     */
    public static String orderStateCode(OrderState state){
        String code = "";
        switch (state) {
            case OrderState_Pending:
                code = "1";
                break;
            case OrderState_Shipped:
                code = "2";
                break;
            case OrderState_Delivered:
                code = "3";
                break;
            case OrderState_Cancelled:
                code = "4";
                break;
        }
        return code;
    }
    /**
     * Uppercases the first character and each character that follows a space; str must be
     * non-empty because index 0 is read unconditionally. Repeated spaces only affect the character
     * right after each one, so "a  b" becomes "A  B".
     */
    public static String capitalizeWords(String str){
        char[] chars = str.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        for(int i = 1; i < chars.length; i++){
            // The bound check keeps a trailing space from indexing past the end of the array.
            if(chars[i] == ' ' && i < chars.length - 1)
                chars[i+1] = Character.toUpperCase(chars[i+1]);
        }
        return new String(chars);
    }
    /**
     * Uses system-wide display metrics, so no context is needed; the cast truncates, e.g. 10 dp at
     * density 2.75 is 27.5 and returns 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }
    /**
     * Like dpToPx but with scaledDensity, which also reflects the user's font-size setting.
     */
    public static int spToPx(int sp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (sp * displayMetrics.scaledDensity);
        return px;
    }
    /**
     * Returns 0 for text that isn't a number, so a real zero and a parse failure look the same to
     * the caller.
     */
    public static double parseDouble(String s){
        double d = 0;
        try {
            d = (Double.parseDouble(s));
        }
        catch (NumberFormatException nf){
            timber.log.Timber.e(nf, nf.getMessage());
        }
        return d;
    }
    /**
     * Applies one underline span across the whole text.
     */
    public static CharSequence underlineText(String text){
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return content;
    }
    /**
     * Builds the seller's storefront address, with the store identifier saved in default shared
     * preferences as the subdomain.
     */
    public static String storeUrl(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String storeUrl = "http://" + sharedPreferences.getString("SELLER_STORE_IDENTIFIER", "") + ".storefront.example";
        return storeUrl;
    }
    /**
     * Appends the subscribe path to storeUrl, so it depends on the same preference.
     */
    public static String subscribeUrl(Context context){
        String subscribeUrl = storeUrl(context) + "/subscribe";
        return subscribeUrl;
    }
    /**
     * Trims, splits on single spaces and takes the first piece, so "  red shoe box" gives "red".
     */
    public static String firstWord(String string){
        String first = string.trim().split(" ")[0];
        return first;
    }
    /**
     * Returns null when the input has no space at all; otherwise the last piece of the trimmed
     * text, so "red shoe box" gives "box". Input whose only space is trailing, such as "box ",
     * trims to "box" and returns it.
     */
    public static String lastWord(String string){
        String last = null;
        if(string.contains(" ")){
            String[] splitString = string.trim().split(" ");
            last = splitString[splitString.length-1];
        }
        return last;
    }
    /**
     * Returns true once per preferences file: the first call finds no flag, defaults to true and
     * stores false. apply writes to disk asynchronously, but the in-memory value changes at once,
     * so the next call returns false.
     */
    public static boolean isFirstVisit(SharedPreferences sharedPreferences){
        boolean firstVisit = false;
        if(sharedPreferences.getBoolean("First Visit", true)){
            firstVisit = true;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("First Visit", false);
            editor.apply();
        }
        return firstVisit;
    }
    /**
     * Checks the global accessibility switch, then searches the colon-separated list of enabled
     * services for this app's WhatsappAccessibilityService in package/class form, compared
     * case-insensitively.
     */
    public boolean isAccessibilityServiceEnabled() {

        String pkgName = "com.soldebex/" + WhatsappAccessibilityService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            // If the setting is missing the value stays 0 and accessibility is treated as
            // disabled.
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            timber.log.Timber.w("Error finding setting, default accessibility not found: %s", e.getMessage());
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            timber.log.Timber.d("Accessibility is enabled");

            String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            timber.log.Timber.d("Accessibility Services string: \"%s\"", settingValue);
            // The services string can be null even with accessibility on; the method then falls
            // through to false.
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    if (colonSplitter.next().equalsIgnoreCase(pkgName)) {
                        timber.log.Timber.d("We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            timber.log.Timber.d("Accessibility is disabled");
        }

        return false;
    }
    /**
     * Loads the named font from the app's assets through Calligraphy and applies it to the whole
     * text as one span.
     */
    public CharSequence createTypefaceText(String text, String typefaceName){
        CalligraphyTypefaceSpan em = new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), typefaceName));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ssb.setSpan(em, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
    /**
     * Prefers Chrome by pinning its package; if Chrome can't take the intent, the package is
     * cleared so any browser can open the URL, and if none can, nothing happens.
     */
    public void openInChrome(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Lets the launch work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
        context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            }catch (ActivityNotFoundException ex){

            }
        }    }

    /**
     * Writes a new contact as one batch of three inserts, with " Storefront Customer" appended to
     * the name. Returns false if the provider call or any operation in the batch fails.
     */
    public boolean addContact(String name, String number, Context ctx) {

        name = name + " Storefront Customer";

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Position of the raw-contact insert in the batch (0); both data rows back-reference it so
        // they attach to the contact created in the same batch.
        int rawContactInsertIndex = ops.size();

        // Null account type and name create a device-local contact that isn't tied to a sync
        // account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            // Uses the ctx argument rather than the stored context.
            ContentProviderResult[] r = ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            timber.log.Timber.d("Wrote a new contact %s, with result %s", number, r);
        } catch (RemoteException e) {
            timber.log.Timber.e(e, e.getMessage());
            return false;
        } catch (OperationApplicationException e) {
            timber.log.Timber.e(e, e.getMessage());
            return false;
        }
        return true;
    }
    /**
     * Queries the contacts provider's phone lookup with the URL-encoded number and returns true if
     * at least one row matches.
     */
    public boolean hasContact(String phoneNumber) {
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] mPhoneNumberProjection = {
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cur = context.getContentResolver().query(lookupUri,mPhoneNumberProjection, null, null, null);
        try {
            // A null cursor counts as no match.
            if (cur != null && cur.moveToFirst()) {
                return true;
            }
        } finally {
            // Runs on both the match and no-match paths, so the cursor is closed whichever way the
            // method returns.
            if (cur != null)
                cur.close();
        }
        return false;
    }
    /**
     * Opens a chat with the buyer in the WhatsApp package named by the string resource, using an
     * smsto URI and a fixed message body; if no activity handles the intent, a toast asks the user
     * to install WhatsApp.
     */
    public void openWhatsappChat(String buyerPhone){
        Uri uri = Uri.parse("smsto:"+ buyerPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.setPackage(context.getString(R.string.whatsapp_pkg));
        intent.putExtra("sms_body", "The text goes here");
        intent.putExtra("chat", true);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please install WhatsApp.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Caps a string at 6000 characters; shorter strings come back whole.
     */
    public static String truncate(String s){
        return s.substring(0, Math.min(6000, s.length()));
    }
    /**
     * Shows a message-only Material dialog that closes from its OK button.
     */
    public void showDialog(String message){
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .content(message)
                .positiveText("OK")
                .show();
    }
    public void showDialogWithTitle(String title, String message){
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText("OK")
                .show();
    }

    /**
     * For each name, reflectively calls a no-argument method named "show" plus that name, declared
     * directly on the context's own class. A missing method or a failure inside it is logged and
     * the loop moves on. Inherited methods aren't found, because getDeclaredMethod only searches
     * that exact class.
     */
    public void invokeShowMethods(List<String> methodNames) {
        if (methodNames != null) {
            for (String methodName : methodNames) {
                try {
                    methodName = "show" + methodName;
                    Method method = context.getClass().getDeclaredMethod(methodName);
                    try {
                        // Needed so that private show methods can be invoked.
                        method.setAccessible(true);
                        method.invoke(context);
                    } catch (IllegalAccessException | SecurityException e) {
                        timber.log.Timber.e(e, e.getMessage());
                    } catch (InvocationTargetException e) {
                        timber.log.Timber.e(e, e.getMessage());
                    }
                } catch (NoSuchMethodException e) {
                    timber.log.Timber.e(e, e.getMessage());
                }
            }
        }
    }
    /**
     * Scrolls so the last child's bottom edge plus bottom padding meets the view's bottom: with
     * bottom 1500, padding 20, scrollY 300 and height 800 the shift is 420. The view must have at
     * least one child.
     */
    public static void scrollToBottom(final ScrollView scrollView){
        View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int bottom = lastChild.getBottom() + scrollView.getPaddingBottom();
        int shift = bottom - scrollView.getScrollY() - scrollView.getHeight();
        scrollView.smoothScrollBy(0, shift);
    }
    public static void showKeyboard(Context context, View view){
        // Show the soft keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request rather than an explicit user action.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Hides the keyboard through the focused view's window token; with no focused view it does
     * nothing.
     */
    public static void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Logs an IllegalArgumentException naming the unexpected view type instead of throwing it, so
     * the caller keeps running.
     */
    public static void logUnknownViewType(int viewType) {
        Throwable e = new IllegalArgumentException(String.format("Unknown view type %d", viewType));
        timber.log.Timber.e(e, e.getMessage());
    }
    /**
     * Same as logUnknownViewType, for an adapter position.
     */
    public static void logInvalidAdapterPosition(int position){
        Throwable e = new IllegalArgumentException(String.format("Invalid adapter position %d", position));
        timber.log.Timber.e(e, e.getMessage());
    }
    @TargetApi(23)
    public static boolean canDrawOverlays(Context context){
              if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
        /**
         * Gson needs a TypeToken subclass to keep the generic element type at runtime; these
         * return the full ArrayList types for deserializing product, supply catalog item and
         * category lists.
         */
        public static Type productListType(){
        return new ProductListTypeToken().getType();
    }
    public static Type supplyCatalogListType(){
        return new SupplyCatalogItemListTypeToken().getType();
    }
    public static Type listType(){
        return new ModelListTypeToken().getType();
    }
    }
