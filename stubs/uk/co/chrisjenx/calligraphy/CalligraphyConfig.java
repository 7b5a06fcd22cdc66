// Stand-in for Calligraphy's CalligraphyConfig (uk.co.chrisjenx.calligraphy.CalligraphyConfig): holds the app's default font
// path and font attribute, set once by initDefault.
package uk.co.chrisjenx.calligraphy;

public class CalligraphyConfig {
    private static CalligraphyConfig instance;
    final String fontPath;
    final int attrId;

    CalligraphyConfig(Builder builder) {
        fontPath = builder.fontPath;
        attrId = builder.attrId;
    }

    /**
     * In this stub the stored config is never read; Calligraphy applies it through its context
     * wrapper.
     */
    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    public static class Builder {
        String fontPath;
        int attrId;

        public Builder setDefaultFontPath(String fontPath) {
            this.fontPath = fontPath;
            return this;
        }

        public Builder setFontAttrId(int attrId) {
            this.attrId = attrId;
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
