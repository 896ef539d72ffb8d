package com.zallelin.spinner;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f04004c;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_banner = 0x7f060059;
    public static int app_icon = 0x7f06005a;
    public static int loading = 0x7f06007a;
    public static int logo = 0x7f06007b;
  }

  public static final class id {
    private id() {}

    public static int avi = 0x7f070056;
    public static int logo = 0x7f0700c3;
    public static int logoView = 0x7f0700c4;
    public static int unitySurfaceView = 0x7f070141;
  }

  public static final class layout {
    private layout() {}

    public static int main = 0x7f0a0022;
  }

  public static final class string {
    private string() {}

    public static int FreeformWindowOrientation_landscape = 0x7f0b0000;
    public static int FreeformWindowOrientation_portrait = 0x7f0b0001;
    public static int FreeformWindowSize_maximize = 0x7f0b0002;
    public static int FreeformWindowSize_phone = 0x7f0b0003;
    public static int FreeformWindowSize_tablet = 0x7f0b0004;
    public static int app_name = 0x7f0b0021;
    public static int game_view_content_description = 0x7f0b0038;
  }

  public static final class style {
    private style() {}

    public static int BaseUnityTheme = 0x7f0c00a4;
    public static int UnityThemeSelector = 0x7f0c0118;
    public static int UnityThemeSelector_Translucent = 0x7f0c0119;
  }
}
