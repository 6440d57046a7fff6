/*
 * Shows a splash that fades the fill view in, waits 1.5 s, fades it out, then opens MainView with
 * a fade transition and finishes itself, so back does not return here. Views are looked up once by
 * id and kept in a map.
 */
package com.calroren.diana4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import base.BaseActivity;

import java.util.HashMap;

public final class SplashScreen extends BaseActivity {

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.splash_screen);
      ((FrameLayout)this.findCachedView(R.id.fill)).animate().alpha(1.0F).withEndAction((Runnable)(new Runnable() {
         public final void run()  {
            (new Handler()).postDelayed((Runnable)(new Runnable() {
               public final void run() { ((FrameLayout)SplashScreen.this.findCachedView(R.id.fill)).animate().alpha(0.0F).withEndAction((Runnable)(new Runnable() {
                     public final void run() {
                        SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainView.class));
                        SplashScreen.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out_splash);
                        SplashScreen.this.finish();
                     }
                  }
               )).start();
            }
            }), 1500L);
         }
      }));
   }

   public HashMap viewCache;

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      // A lookup that finds nothing stores null, so the next call sees null and searches again.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }
      return view;
   }
}
