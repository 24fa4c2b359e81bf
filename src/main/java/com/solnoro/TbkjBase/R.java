package com.solnoro.TbkjBase;

public final class R {
    public static final class anim {
        public static final int in=0x7f040003;
        public static final int out=0x7f040004;
        public static final int update_loading_progressbar_anim=0x7f040011;
    }
    public static final class attr {
        public static final int border_inside_color=0x7f010001;
        public static final int border_outside_color=0x7f010002;
        public static final int border_thickness=0x7f010000;
        public static final int degree=0x7f010003;
        public static final int drag_edge=0x7f010010;
        public static final int horizontalSwipeOffset=0x7f010011;
        public static final int show_mode=0x7f010013;
        public static final int swipeActionLeft=0x7f01000c;
        public static final int swipeActionRight=0x7f01000d;
        public static final int swipeAnimationTime=0x7f010005;
        public static final int swipeBackView=0x7f01000a;
        public static final int swipeCloseAllItemsWhenMoveList=0x7f010008;
        public static final int swipeFrontView=0x7f010009;
        public static final int swipeMode=0x7f01000b;
        public static final int swipeOffsetLeft=0x7f010006;
        public static final int swipeOffsetRight=0x7f010007;
        public static final int swipeOpenOnLongPress=0x7f010004;
        public static final int verticalSwipeOffset=0x7f010012;
        public static final int border_color=0x7f01000f;
        public static final int border_width=0x7f01000e;
    }
    public static final class color {
        public static final int aliceblue=0x7f07002e;
        public static final int antiquewhite=0x7f070024;
        public static final int aqua=0x7f070083;
        public static final int aquamarine=0x7f070065;
        public static final int azure=0x7f07002c;
        public static final int backgroundColor=0x7f070000;
        public static final int backgroundColorPress=0x7f070001;
        public static final int beige=0x7f070029;
        public static final int bisque=0x7f07000f;
        public static final int black=0x7f070092;
        public static final int blacklight=0x7f070095;
        public static final int blanchedalmond=0x7f07000d;
        public static final int blue=0x7f07008e;
        public static final int blueviolet=0x7f07005d;
        public static final int brown=0x7f070052;
        public static final int burlywood=0x7f070036;
        public static final int cadetblue=0x7f070073;
        public static final int chartreuse=0x7f070066;
        public static final int chocolate=0x7f070041;
        public static final int color_hei_8=0x7f070098;
        public static final int coral=0x7f070019;
        public static final int cornflowerblue=0x7f070072;
        public static final int cornsilk=0x7f070009;
        public static final int crimson=0x7f070039;
        public static final int cyan=0x7f070084;
        public static final int darkblue=0x7f070090;
        public static final int darkcyan=0x7f07008a;
        public static final int darkgoldenrod=0x7f070049;
        public static final int darkgray=0x7f070050;
        public static final int darkgreen=0x7f07008d;
        public static final int darkgrey=0x7f070051;
        public static final int darkkhaki=0x7f070046;
        public static final int darkmagenta=0x7f07005b;
        public static final int darkolivegreen=0x7f070074;
        public static final int darkorange=0x7f070018;
        public static final int darkorchid=0x7f070054;
        public static final int darkred=0x7f07005c;
        public static final int darksalmon=0x7f070033;
        public static final int darkseagreen=0x7f070059;
        public static final int darkslateblue=0x7f070077;
        public static final int darkslategray=0x7f07007d;
        public static final int darkslategrey=0x7f07007e;
        public static final int darkturquoise=0x7f070088;
        public static final int darkviolet=0x7f070056;
        public static final int deeppink=0x7f07001d;
        public static final int deepskyblue=0x7f070089;
        public static final int dimgray=0x7f07006f;
        public static final int dimgrey=0x7f070070;
        public static final int dodgerblue=0x7f070081;
        public static final int firebrick=0x7f07004a;
        public static final int floralwhite=0x7f070007;
        public static final int forestgreen=0x7f070080;
        public static final int fuchsia=0x7f07001e;
        public static final int gainsboro=0x7f070038;
        public static final int ghostwhite=0x7f070026;
        public static final int gold=0x7f070013;
        public static final int goldenrod=0x7f07003b;
        public static final int gray=0x7f070060;
        public static final int green=0x7f07008c;
        public static final int greenyellow=0x7f07004e;
        public static final int grey=0x7f070061;
        public static final int guid_change=0x7f070094;
        public static final int guid_nom=0x7f070093;
        public static final int honeydew=0x7f07002d;
        public static final int hotpink=0x7f07001a;
        public static final int huang=0x7f0700a1;
        public static final int indianred=0x7f070043;
        public static final int indigo=0x7f070075;
        public static final int ivory=0x7f070003;
        public static final int khaki=0x7f07002f;
        public static final int lavender=0x7f070034;
        public static final int lavenderblush=0x7f07000b;
        public static final int lawngreen=0x7f070067;
        public static final int lemonchiffon=0x7f070008;
        public static final int lightblue=0x7f07004f;
        public static final int lightcoral=0x7f070030;
        public static final int lightcyan=0x7f070035;
        public static final int lightgoldenrodyellow=0x7f070022;
        public static final int lightgray=0x7f07003e;
        public static final int lightgreen=0x7f070058;
        public static final int lightgrey=0x7f07003f;
        public static final int lightpink=0x7f070015;
        public static final int lightsalmon=0x7f070017;
        public static final int lightskyblue=0x7f07005e;
        public static final int lightslategray=0x7f070069;
        public static final int lightslategrey=0x7f07006a;
        public static final int lightsteelblue=0x7f07004c;
        public static final int lightyellow=0x7f070004;
        public static final int lime=0x7f070086;
        public static final int limegreen=0x7f07007c;
        public static final int linen=0x7f070023;
        public static final int magenta=0x7f07001f;
        public static final int maroon=0x7f070064;
        public static final int mediumaquamarine=0x7f070071;
        public static final int mediumblue=0x7f07008f;
        public static final int mediumorchid=0x7f070048;
        public static final int mediumpurple=0x7f070057;
        public static final int mediumseagreen=0x7f07007b;
        public static final int mediumslateblue=0x7f070068;
        public static final int mediumspringgreen=0x7f070087;
        public static final int mediumturquoise=0x7f070076;
        public static final int mediumvioletred=0x7f070044;
        public static final int midnightblue=0x7f070082;
        public static final int mintcream=0x7f070027;
        public static final int mistyrose=0x7f07000e;
        public static final int moccasin=0x7f070010;
        public static final int navajowhite=0x7f070011;
        public static final int navy=0x7f070091;
        public static final int oldlace=0x7f070021;
        public static final int olive=0x7f070062;
        public static final int olivedrab=0x7f07006d;
        public static final int orange=0x7f070016;
        public static final int orangecolor=0x7f070096;
        public static final int orangered=0x7f07001c;
        public static final int orchid=0x7f07003c;
        public static final int palegoldenrod=0x7f070031;
        public static final int palegreen=0x7f070055;
        public static final int paleturquoise=0x7f07004d;
        public static final int palevioletred=0x7f07003a;
        public static final int papayawhip=0x7f07000c;
        public static final int peachpuff=0x7f070012;
        public static final int peru=0x7f070042;
        public static final int pink=0x7f070014;
        public static final int pinkwhite=0x7f07009a;
        public static final int plum=0x7f070037;
        public static final int possible_result_points=0x7f07009f;
        public static final int powderblue=0x7f07004b;
        public static final int purple=0x7f070063;
        public static final int red=0x7f070020;
        public static final int result_view=0x7f07009b;
        public static final int rosybrown=0x7f070047;
        public static final int royalblue=0x7f070079;
        public static final int saddlebrown=0x7f07005a;
        public static final int salmon=0x7f070025;
        public static final int sandybrown=0x7f07002b;
        public static final int seagreen=0x7f07007f;
        public static final int seashell=0x7f07000a;
        public static final int semi_transparent_w=0x7f070099;
        public static final int sienna=0x7f070053;
        public static final int silver=0x7f070045;
        public static final int skyblue=0x7f07005f;
        public static final int slateblue=0x7f07006e;
        public static final int slategray=0x7f07006b;
        public static final int slategrey=0x7f07006c;
        public static final int snow=0x7f070006;
        public static final int springgreen=0x7f070085;
        public static final int steelblue=0x7f070078;
        public static final int tan=0x7f070040;
        public static final int teal=0x7f07008b;
        public static final int thistle=0x7f07003d;
        public static final int tomato=0x7f07001b;
        public static final int turquoise=0x7f07007a;
        public static final int txt_app_color=0x7f070097;
        public static final int txt_main=0x7f0700a0;
        public static final int viewfinder_frame=0x7f07009c;
        public static final int viewfinder_laser=0x7f07009d;
        public static final int viewfinder_mask=0x7f07009e;
        public static final int violet=0x7f070032;
        public static final int wheat=0x7f07002a;
        public static final int white=0x7f070002;
        public static final int whitesmoke=0x7f070028;
        public static final int yellow=0x7f070005;
    }
    public static final class drawable {
        public static final int bg_navigation=0x7f02003c;
        public static final int chat_time_block=0x7f0200c2;
        public static final int common_loading3=0x7f0200c7;
        public static final int common_loading3_0=0x7f0200c8;
        public static final int common_loading3_1=0x7f0200c9;
        public static final int common_loading3_10=0x7f0200ca;
        public static final int common_loading3_11=0x7f0200cb;
        public static final int common_loading3_2=0x7f0200cc;
        public static final int common_loading3_3=0x7f0200cd;
        public static final int common_loading3_4=0x7f0200ce;
        public static final int common_loading3_5=0x7f0200cf;
        public static final int common_loading3_6=0x7f0200d0;
        public static final int common_loading3_7=0x7f0200d1;
        public static final int common_loading3_8=0x7f0200d2;
        public static final int common_loading3_9=0x7f0200d3;
        public static final int common_loading4=0x7f0200d4;
        public static final int common_loading4_0=0x7f0200d5;
        public static final int common_loading4_1=0x7f0200d6;
        public static final int common_loading4_10=0x7f0200d7;
        public static final int common_loading4_11=0x7f0200d8;
        public static final int common_loading4_2=0x7f0200d9;
        public static final int common_loading4_3=0x7f0200da;
        public static final int common_loading4_4=0x7f0200db;
        public static final int common_loading4_5=0x7f0200dc;
        public static final int common_loading4_6=0x7f0200dd;
        public static final int common_loading4_7=0x7f0200de;
        public static final int common_loading4_8=0x7f0200df;
        public static final int common_loading4_9=0x7f0200e0;
        public static final int ic_launcher=0x7f0200f4;
        public static final int item_selector=0x7f0201c6;
        public static final int trash=0x7f020299;
        public static final int wait_bg_page=0x7f02029a;
        public static final int xlistview_arrow=0x7f02029b;
        public static final int xsearch_loading=0x7f02029c;
        public static final int zlistview_arrow=0x7f02029d;
    }
    public static final class id {
        public static final int CoverView_Abstract=0x7f060076;
        public static final int Left_Layout=0x7f060073;
        public static final int Right_Layout=0x7f060074;
        public static final int TitleText_Abstract=0x7f060072;
        public static final int both=0x7f060001;
        public static final int bottom=0x7f060007;
        public static final int btn_img=0x7f060075;
        public static final int dismiss=0x7f060005;
        public static final int imageBtnBack=0x7f060042;
        public static final int lay_down=0x7f060008;
        public static final int left=0x7f060003;
        public static final int ll=0x7f06012d;
        public static final int msg_header_content=0x7f0601da;
        public static final int none=0x7f060000;
        public static final int progress=0x7f0601d0;
        public static final int pull_out=0x7f060009;
        public static final int reveal=0x7f060004;
        public static final int right=0x7f060002;
        public static final int standardview_abstract=0x7f060070;
        public static final int swipe_item=0x7f06012c;
        public static final int text1=0x7f0601d1;
        public static final int titlelayout_abstract=0x7f060071;
        public static final int top=0x7f060006;
        public static final int tv=0x7f06012e;
        public static final int update_progress=0x7f0602f4;
        public static final int update_progress_text=0x7f0600d0;
        public static final int xlistview_footer_content=0x7f0602f8;
        public static final int xlistview_footer_hint_textview=0x7f0602fa;
        public static final int xlistview_footer_progressbar=0x7f0602f9;
        public static final int xlistview_header_arrow=0x7f0602fc;
        public static final int xlistview_header_content=0x7f0602fb;
        public static final int xlistview_header_hint_textview=0x7f0601dc;
        public static final int xlistview_header_progressbar=0x7f0601db;
        public static final int xlistview_header_text=0x7f0602fd;
        public static final int xlistview_header_time=0x7f0602fe;
    }
    public static final class layout {
        public static final int baseview=0x7f030011;
        public static final int item_listview=0x7f03005e;
        public static final int loading_dialog=0x7f030092;
        public static final int message_header=0x7f030094;
        public static final int update_progress=0x7f0300ec;
        public static final int xlistview_footer=0x7f0300f1;
        public static final int xlistview_footer01=0x7f0300f2;
        public static final int xlistview_header=0x7f0300f3;
        public static final int xlistview_header01=0x7f0300f4;
        public static final int zxlistview_footer=0x7f0300f7;
        public static final int zxlistview_header=0x7f0300f8;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int hello_world=0x7f080002;
        public static final int menu_settings=0x7f080001;
        public static final int xlistview_footer_hint_end=0x7f080009;
        public static final int xlistview_footer_hint_normal=0x7f080007;
        public static final int xlistview_footer_hint_ready=0x7f080008;
        public static final int xlistview_header_hint_loading=0x7f080005;
        public static final int xlistview_header_hint_normal=0x7f080003;
        public static final int xlistview_header_hint_ready=0x7f080004;
        public static final int xlistview_header_last_time=0x7f080006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int B5_Font=0x7f090005;
        public static final int G1_Font=0x7f090004;
        public static final int MyDialogStyleBottom=0x7f090003;
        public static final int Theme_Dialog=0x7f090002;
    }
    public static final class styleable {
        public static final int[] ButtonBarContainerTheme={
        };
        public static final int[] CircleImageView={
            0x7f01000e, 0x7f01000f
        };
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
        public static final int[] RotateTextView={
            0x7f010003
        };
        public static final int RotateTextView_degree=0;
        public static final int[] SwipeListView={
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int SwipeListView_swipeActionLeft=8;
        public static final int SwipeListView_swipeActionRight=9;
        public static final int SwipeListView_swipeAnimationTime=1;
        public static final int SwipeListView_swipeBackView=6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=4;
        public static final int SwipeListView_swipeFrontView=5;
        public static final int SwipeListView_swipeMode=7;
        public static final int SwipeListView_swipeOffsetLeft=2;
        public static final int SwipeListView_swipeOffsetRight=3;
        public static final int SwipeListView_swipeOpenOnLongPress=0;
        public static final int[] ZSwipeItem={
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
        };
        public static final int ZSwipeItem_drag_edge=0;
        public static final int ZSwipeItem_horizontalSwipeOffset=1;
        public static final int ZSwipeItem_show_mode=3;
        public static final int ZSwipeItem_verticalSwipeOffset=2;
        public static final int[] roundedimageview={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int roundedimageview_border_inside_color=1;
        public static final int roundedimageview_border_outside_color=2;
        public static final int roundedimageview_border_thickness=0;
    }
}
