/*
 * Shows an animated payment-success GIF through Ion, then a background thread waits and sends the
 * user to the dashboard. The back button is disabled, so the screen is left only through that
 * redirect.
 */
package com.lanrania.smartrankers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanrania.smartrankers.R;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.koushikdutta.ion.builder.Builders;

public class PaymentSuccessfull extends BaseActivity {
    Thread splashTread;
    ImageView img_mainlogo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successfull);
        img_mainlogo=findViewById(R.id.logo);

        startAnim();

        splashTread=new Thread(){
            @Override
            public void run() {
                try {
                    int waited=0;
                    // Each pass sleeps 500 ms but adds only 100, so the loop runs 10 times, about
                    // 5 seconds.
                    while(waited < 1000){
                        sleep(500);
                        waited+=100;
                    }
                    Intent i=new Intent(PaymentSuccessfull.this,Dashboard.class);
                    // The flag suppresses the transition animation into the dashboard.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();


                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Runs even after an interrupt, so this screen closes whether or not the
                    // dashboard was started.
                    finish();
                }
            }
        };
        splashTread.start();



        startAnim();


    }



    @Override
    public void onBackPressed() {
        // Ignoring back keeps the user here until the timed redirect.
        return;
    }

    public void startAnim(){
        // Loads the GIF by a resource URI built from the package name and drawable id and animates
        // it, with the logo drawable as the fallback.
        Ion.with(img_mainlogo)
                .error(R.drawable.logo)
                .animateGif(AnimateGifMode.ANIMATE)
                .load("android.resource://com.lanrania.smartrankers/" + R.drawable.payment_success)
                .withBitmapInfo();

    }




}
