/*
 * Wraps Android toasts in a short and a long static helper and loads a fresh ad request into a
 * banner. The banner method is an instance method, so callers need a utilidades object for it,
 * unlike the two toast helpers.
 */
package garvavex.himnoargentina.utilidades;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Helpers shared by the screens: the top banner and the short and long toasts.
 */
public class utilidades
{
    //Carga un anuncio nuevo en el banner superior
    public void cargarbannersuperior(AdView banner)
    {
        banner.loadAd(new AdRequest.Builder().build());
    }

    //Muestra un mensaje corto
    public static void Toast(Context contexto, String mensaje)
    {
        android.widget.Toast.makeText(contexto, mensaje, android.widget.Toast.LENGTH_SHORT).show();
    }

    //Muestra un mensaje largo
    public static void ToastParaMensajesLargos(Context contexto, String mensaje)
    {
        android.widget.Toast.makeText(contexto, mensaje, android.widget.Toast.LENGTH_LONG).show();
    }
}
