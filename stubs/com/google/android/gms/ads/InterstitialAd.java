// Stand-in for the ad service's interstitial (the ad SDK is not served here). loadAd completes on
// the main looper after it returns, then calls onAdLoaded; show calls onAdOpened and onAdClosed,
// as if the person closed the ad at once. No ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private AdListener oyente = new AdListener() { };
    private boolean cargado = false;

    public InterstitialAd(Context contexto)
    {
    }

    /**
     * The unit id is ignored in this stub, unlike the real InterstitialAd, which needs it set
     * before loadAd.
     */
    public void setAdUnitId(String idAnuncio)
    {
    }

    public void setAdListener(AdListener oyente)
    {
        this.oyente = oyente;
    }

    public void loadAd(AdRequest peticion)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                cargado = true;
                oyente.onAdLoaded();
            }
        });
    }

    public boolean isLoaded()
    {
        return cargado;
    }

    public void show()
    {
        if (cargado)
        {
            oyente.onAdOpened();
            oyente.onAdClosed();
        }
    }
}
