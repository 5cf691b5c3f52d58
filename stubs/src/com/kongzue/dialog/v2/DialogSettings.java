// Stand-in for kongzue's DialogSettings: the global dialog settings App sets. The stand-in dialogs
// use the text sizes (in sp, when above 0); the other fields are kept but change nothing.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur = false;
    public static int type = 0;
    public static int tip_theme = 0;
    public static int dialog_theme = 0;

    public static int dialog_title_text_size = -1;
    public static int dialog_message_text_size = -1;
    public static int dialog_button_text_size = -1;
    public static int tip_text_size = -1;
    public static int ios_normal_button_color = -1;
    public static int dialog_menu_text_size = -1;
}
