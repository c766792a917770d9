package com.galridex.fusumas;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int btn_close_off=0x7f020000;
        public static final int btn_close_on=0x7f020001;
        public static final int closebutton=0x7f020002;
        public static final int home_icon=0x7f020003;
        public static final int layout_bg=0x7f020004;
        public static final int obj_room53_xml=0x7f020005;
        public static final int obj_room9_web=0x7f020006;
        public static final int obj_room9_xml=0x7f020007;
        public static final int wheel_bg=0x7f020008;
        public static final int wheel_val=0x7f020009;
    }
    public static final class id {
        public static final int code=0x7f090001;
        public static final int left=0x7f090003;
        public static final int mainLayout=0x7f090000;
        public static final int menu_settings=0x7f090007;
        public static final int right=0x7f090004;
        public static final int wheel=0x7f090002;
        public static final int wheel_enter=0x7f090005;
        public static final int wheel_text=0x7f090006;
    }
    public static final class layout {
        public static final int activity_100_fusumas=0x7f030000;
        public static final int room53_dialog_layout=0x7f030001;
        public static final int room9_dialog_layout=0x7f030002;
        public static final int wheel_text_item=0x7f030003;
    }
    public static final class menu {
        public static final int activity_100_fusumas=0x7f080000;
    }
    public static final class raw {
        public static final int big_dog=0x7f050000;
        public static final int bomb_explose=0x7f050001;
        public static final int bomb_idle=0x7f050002;
        public static final int button=0x7f050003;
        public static final int cat=0x7f050004;
        public static final int cat_eat=0x7f050005;
        public static final int chicken=0x7f050006;
        public static final int door_broke=0x7f050007;
        public static final int door_close=0x7f050008;
        public static final int door_open=0x7f050009;
        public static final int enter=0x7f05000a;
        public static final int game_over=0x7f05000b;
        public static final int glass_broke=0x7f05000c;
        public static final int little_dog=0x7f05000d;
        public static final int pick=0x7f05000e;
        public static final int safe_unlock=0x7f05000f;
        public static final int slash=0x7f050010;
        public static final int unlock=0x7f050011;
    }
    public static final class string {
        public static final int ButtonKnockOff=0x7f060003;
        public static final int ButtonKnockOn=0x7f060004;
        public static final int ButtonRunOff=0x7f060005;
        public static final int ButtonRunOn=0x7f060006;
        public static final int app_name=0x7f060000;
        public static final int cancelButton=0x7f06000a;
        public static final int code_desc=0x7f06000b;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int no=0x7f060008;
        public static final int setButton=0x7f060009;
        public static final int yes=0x7f060007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class anim{
    	public static final int animfadein=0x7f040000;
    }
}
