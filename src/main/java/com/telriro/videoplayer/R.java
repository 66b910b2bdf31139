package com.telriro.videoplayer;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int convert_icon = 2131230918;
        public static int img_backward_ten_sec = 2131231128;
        public static int img_forward_ten_sec = 2131231132;
        public static int img_next = 2131231138;
        public static int img_pause = 2131231139;
        public static int img_play = 2131231142;
        public static int img_previous = 2131231146;
        public static int img_repeat_off = 2131231147;
        public static int img_to_land = 2131231148;
        public static int img_to_potrait = 2131231149;
        public static int lock_open = 2131231154;
        public static int locked = 2131231155;

        private drawable() {
        }
    }
}
