package org.fenlero.TDSingleTel.egame;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 0x7f020000;
        public static final int logo = 0x7f020001;
    }

    public static final class id {
        public static final int progressBar1 = 0x7f050000;
    }

    public static final class layout {
        public static final int aylogo_layout = 0x7f030000;
        /** 
         下载对话框
         */
        public static final int down_layout = 0x7f030001;
    }

    public static final class string {
        public static final int app_name = 0x7f040000;
    }
}
