// Stand-in for the cn.net.bhb.base library (not served by any registry): a PopupWindow built from
// a view, with the dismiss method spelled as its callers spell it.
package cn.net.bhb.base.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CommonPopupWindow {

    private final PopupWindow window;

    private CommonPopupWindow(Builder builder) {
        window = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        window.setOutsideTouchable(builder.outsideTouchable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAsDropDown(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dissmiss() {
        window.dismiss();
    }

    public PopupWindow getWindow() {
        return window;
    }

    public static class Builder {
        private View view;
        private boolean focusable;
        private boolean outsideTouchable;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
