/*
 * Full-screen yes/no dialog that asks whether to exit. It stores the answer in the shared
 * Singletone's isWantToExit flag and then dismisses itself. onCreate builds the whole layout in
 * code, with sizes taken as percentages of s1.screenWidth and s1.screenHeight, so those values
 * must be set before the dialog is shown. Back presses are ignored, so the back key cannot close
 * it.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("Instantiatable")
public class DialogExit extends Dialog {
    //==========General Definitions=======
    Singletone s1 = Singletone.getClientInstance();
    String txt = "";
    //=========to show dialog=====
    public DialogExit(Context context) {
        // Uses the platform's black full-screen, no-title theme, so the dialog covers the whole
        // screen behind the centred box.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    // ------------ "Regular" backPressed Replacement -------------
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txt = "Are you sure do you want to exit?";
        LinearLayout ln_ver = new LinearLayout(getContext());
        ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        ln_ver.setGravity(Gravity.CENTER);
        setContentView(ln_ver);

        // Buttons Yes-No
        final Button btnYes = new Button(getContext());
        final Button btnNo = new Button(getContext());
        btnYes.setText("YES");
        btnNo.setText("NO");

        // TextView
        TextView tv1 = new TextView(getContext());
        tv1.setText(txt);
        tv1.setTextSize(20);
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER);

        // ========= H-LayOut for the Buttons
        LinearLayout lnButtons = new LinearLayout(getContext());
        lnButtons.setOrientation(LinearLayout.HORIZONTAL);
        lnButtons.setGravity(Gravity.CENTER);
        // Each button is 36% of the screen width and 12% of its height. Integer division
        // truncates, so a 1080×1920 screen gives 388×230 pixels.
        lnButtons.addView(btnYes, s1.screenWidth * 36 / 100, s1.screenHeight * 12 / 100);
        lnButtons.addView(btnNo, s1.screenWidth * 36 / 100, s1.screenHeight * 12 / 100);

        FrameLayout fl_buttons = new FrameLayout(getContext());
        fl_buttons.addView(lnButtons);

        // to add the TV and the Buttons to L
        LinearLayout ln_TV_and_Buttons = new LinearLayout(getContext());
        ln_TV_and_Buttons.setOrientation(LinearLayout.VERTICAL);
        ln_TV_and_Buttons.setGravity(Gravity.CENTER);
        ln_TV_and_Buttons.addView(tv1);
        // An empty TextView acts as a spacer, 2% of the screen in each dimension, between the
        // message and the buttons.
        ln_TV_and_Buttons.addView(new TextView(getContext()), s1.screenWidth * 2 / 100, s1.screenHeight * 2 / 100);
        ln_TV_and_Buttons.addView(fl_buttons);

        ln_TV_and_Buttons.setBackgroundColor(Color.BLACK);
        FrameLayout fl_tv_and_btns = new FrameLayout(getContext());
        // The black message box is 80% of the screen wide and 25% high, and ln_ver's CENTER
        // gravity places it in the middle of the screen.
        fl_tv_and_btns.addView(ln_TV_and_Buttons, s1.screenWidth * 80 / 100, s1.screenHeight * 25 / 100);
        ln_ver.addView(fl_tv_and_btns, s1.screenWidth * 80 / 100, s1.screenHeight * 25 / 100);

        // ========= Start Work

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog takes no exit action itself; it only sets isWantToExit to true and
                // closes. The NO button stores false the same way.
                s1.isWantToExit = true;
                dismissMe();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               s1.isWantToExit = false;
                dismissMe();
            }
        });
    }

    private void dismissMe() {
        dismiss();
    }

    public interface ReadyListener {
        void ready(String result);
    }
}
