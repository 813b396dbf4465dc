// Stand-in for the ad service's banner view (the ad SDK is not served here): a plain empty view
// that the layout can hold; loadAd does nothing. No ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    /**
     * This extends View, whereas the real AdView is a ViewGroup that holds the ad.
     */
    public AdView(Context contexto, AttributeSet atributos)
    {
        super(contexto, atributos);
    }

    public void loadAd(AdRequest peticion)
    {
    }
}
