package com.lanritor;

public final class R {
  private R() {}

  public static final class string {
    public static final int emulator_check = 2131886174;
    public static final int not_valid_appsource = 2131886325;
    public static final int not_valid_packagename = 2131886326;
    public static final int not_valid_appsignature = 2131886324;
    public static final int rooted_check = 2131886352;
    public static final int usb_debug_check = 2131886397;
  }
}
