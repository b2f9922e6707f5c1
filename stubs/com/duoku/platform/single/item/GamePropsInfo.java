// Stand-in for Baidu's single-game platform SDK, which is not served: the item a pay is for.
// Billing is not rebuilt, so the stand-in keeps nothing of it.
package com.duoku.platform.single.item;

public class GamePropsInfo {
    public GamePropsInfo(String propsId, String price, String title, String userdata) {
    }

    public void setThirdPay(String thirdPay) {
    }
}
