/*
 * Holds resource constants as plain int fields: two index tables for font-family attributes and a
 * set of view ids. Inside b, each int array lists attribute ids, and each underscore-named
 * constant is a position into the array whose name prefixes it, so
 * FontFamilyFont_android_fontWeight = 1 selects the second entry of FontFamilyFont. Nothing here
 * has behavior, and the values must stay in step with the resources they describe.
 */
package android.support.a;

public final class a {
    /**
     * Index constants and the arrays they index; the positions do not follow declaration order,
     * e.g. FontFamilyFont_android_fontStyle is 2 while FontFamilyFont_android_fontWeight is 1.
     */
    public static final class b {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Six entries, one for each FontFamily_* position from 0 to 5.
         */
        public static final int[] FontFamily = new int[]{2130837629, 2130837630, 2130837631, 2130837632, 2130837633, 2130837634};
        /**
         * Six entries, one for each FontFamilyFont_* position from 0 to 5.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837627, 2130837635, 2130837636};

    }

    /**
     * View id constants, one int per id name; every value in this class is distinct.
     */
    public static final class a_2 {
        public static final int action_container = 2131165199;
        public static final int action_divider = 2131165201;
        public static final int action_image = 2131165202;
        public static final int action_text = 2131165208;
        public static final int actions = 2131165209;
        public static final int async = 2131165216;
        public static final int blocking = 2131165219;
        public static final int chronometer = 2131165245;
        public static final int forever = 2131165266;
        public static final int icon = 2131165272;
        public static final int icon_group = 2131165273;
        public static final int info = 2131165277;
        public static final int italic = 2131165279;
        public static final int line1 = 2131165281;
        public static final int line3 = 2131165282;
        public static final int normal = 2131165292;
        public static final int notification_background = 2131165293;
        public static final int notification_main_column = 2131165294;
        public static final int notification_main_column_container = 2131165295;
        public static final int right_icon = 2131165305;
        public static final int right_side = 2131165306;
        public static final int tag_transition_group = 2131165343;
        public static final int text = 2131165344;
        public static final int text2 = 2131165345;
        public static final int time = 2131165353;
        public static final int title = 2131165354;
    }
}
