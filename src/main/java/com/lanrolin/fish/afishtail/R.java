package com.lanrolin.fish.afishtail;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black                        = 0x7f050021;
        public static int ic_launcher_background       = 0x7f050060;
        public static int white                        = 0x7f050307;
    }
    public static final class drawable {
        private drawable() {}
        public static int arrow1                       = 0x7f070078;
        public static int arrow2                       = 0x7f070079;
        public static int back                         = 0x7f07007c;
        public static int bg1h                         = 0x7f07007d;
        public static int bg2cc                        = 0x7f07007e;
        public static int bg3g                         = 0x7f07007f;
        public static int bg4e                         = 0x7f070080;
        public static int button_b1                    = 0x7f070089;
        public static int button_b2                    = 0x7f07008a;
        public static int button_g1                    = 0x7f07008b;
        public static int button_g2                    = 0x7f07008c;
        public static int button_o1                    = 0x7f07008d;
        public static int button_o2                    = 0x7f07008e;
        public static int button_y1                    = 0x7f07008f;
        public static int button_y2                    = 0x7f070090;
        public static int cannon                       = 0x7f070091;
        public static int continue1                    = 0x7f070092;
        public static int cthulu_d2                    = 0x7f070093;
        public static int cthulu_d3                    = 0x7f070094;
        public static int exp_b1                       = 0x7f07009a;
        public static int exp_b2                       = 0x7f07009b;
        public static int exp_g1                       = 0x7f07009c;
        public static int exp_g2                       = 0x7f07009d;
        public static int exp_o1                       = 0x7f07009e;
        public static int exp_o2                       = 0x7f07009f;
        public static int exp_y1                       = 0x7f0700a0;
        public static int exp_y2                       = 0x7f0700a1;
        public static int fastforward2                 = 0x7f0700a2;
        public static int finish                       = 0x7f0700a3;
        public static int fish_b                       = 0x7f0700a4;
        public static int fish_b1                      = 0x7f0700a5;
        public static int fish_b2                      = 0x7f0700a6;
        public static int fish_g1                      = 0x7f0700a7;
        public static int fish_g2                      = 0x7f0700a8;
        public static int fish_o                       = 0x7f0700a9;
        public static int fish_o1                      = 0x7f0700aa;
        public static int fish_o2                      = 0x7f0700ab;
        public static int fish_os                      = 0x7f0700ac;
        public static int fish_w1                      = 0x7f0700ad;
        public static int fish_w2                      = 0x7f0700ae;
        public static int fish_y                       = 0x7f0700af;
        public static int fish_y1                      = 0x7f0700b0;
        public static int fish_y2                      = 0x7f0700b1;
        public static int ic_launcher                  = 0x7f0700bc;
        public static int ic_launcher_background       = 0x7f0700bd;
        public static int ic_launcher_foreground       = 0x7f0700be;
        public static int ispaused                     = 0x7f0700c8;
        public static int laser_b                      = 0x7f0700c9;
        public static int laser_g                      = 0x7f0700ca;
        public static int laser_o                      = 0x7f0700cb;
        public static int laser_y                      = 0x7f0700cc;
        public static int life0                        = 0x7f0700cd;
        public static int life1                        = 0x7f0700ce;
        public static int life2                        = 0x7f0700cf;
        public static int life3                        = 0x7f0700d0;
        public static int life4                        = 0x7f0700d1;
        public static int life5                        = 0x7f0700d2;
        public static int life6                        = 0x7f0700d3;
        public static int newgame1                     = 0x7f07010f;
        public static int next                         = 0x7f070110;
        public static int normal2                      = 0x7f070111;
        public static int pause                        = 0x7f07011f;
        public static int play                         = 0x7f070120;
        public static int privacy                      = 0x7f070121;
        public static int rail                         = 0x7f070122;
        public static int resume1                      = 0x7f070123;
        public static int scene_inst5                  = 0x7f070124;
        public static int scene_privacy                = 0x7f070125;
        public static int scene_splash1                = 0x7f070126;
        public static int shield_b2                    = 0x7f070127;
        public static int shield_g2                    = 0x7f070128;
        public static int shield_r2                    = 0x7f070129;
        public static int shield_y2                    = 0x7f07012a;
        public static int spawn_b1                     = 0x7f07012b;
        public static int spawn_b2                     = 0x7f07012c;
        public static int spawn_d1                     = 0x7f07012d;
        public static int spawn_d2                     = 0x7f07012e;
        public static int spawn_g1                     = 0x7f07012f;
        public static int spawn_g2                     = 0x7f070130;
        public static int spawn_r1                     = 0x7f070131;
        public static int spawn_r2                     = 0x7f070132;
        public static int spawn_y1                     = 0x7f070133;
        public static int spawn_y2                     = 0x7f070134;
        public static int start                        = 0x7f070135;
        public static int t_blank1                     = 0x7f070136;
        public static int t_fire1                      = 0x7f070137;
        public static int t_fire2                      = 0x7f070138;
        public static int t_squid_b1                   = 0x7f070139;
        public static int t_squid_b2                   = 0x7f07013a;
        public static int t_squid_g1                   = 0x7f07013b;
        public static int t_squid_g2                   = 0x7f07013c;
        public static int t_squid_o1                   = 0x7f07013d;
        public static int t_squid_o2                   = 0x7f07013e;
        public static int t_squid_y1                   = 0x7f07013f;
        public static int t_squid_y2                   = 0x7f070140;
    }
    public static final class id {
        private id() {}
        public static int main                         = 0x7f0800f6;
        public static int mysurface                    = 0x7f080132;
    }
    public static final class layout {
        private layout() {}
        public static int activity_main                = 0x7f0b001c;
        public static int activity_surface_view        = 0x7f0b001d;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher                  = 0x7f0d0000;
        public static int ic_launcher_foreground       = 0x7f0d0001;
        public static int ic_launcher_round            = 0x7f0d0002;
    }
    public static final class raw {
        private raw() {}
        public static int laser                        = 0x7f0f0000;
        public static int pop                          = 0x7f0f0001;
    }
    public static final class string {
        private string() {}
        public static int app_name                     = 0x7f10001c;
        public static int policy_content               = 0x7f1000a0;
        public static int policy_content2              = 0x7f1000a1;
    }
    public static final class style {
        private style() {}
        public static int Base_Theme_Afishtail         = 0x7f11004b;
        public static int Theme_Afishtail              = 0x7f11020c;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules                 = 0x7f130000;
        public static int data_extraction_rules        = 0x7f130001;
    }
}
