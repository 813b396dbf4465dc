/*
 * Robolectric tests of the history button on the start screen and of the two connectivity checks.
 * They advance the main looper's virtual clock to the points where the interstitial ad has loaded,
 * been shown and closed. They then read the next started activity to see whether the history
 * screen opened. quitarRed removes every network so that the no-connection branches run.
 */
package garvavex.himnoargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoriaHimnoTest
{
    /**
     * Clicks the history button, advances the main looper by the given virtual milliseconds so
     * that posted work runs, and returns the next started intent, or null if none was started.
     * Each call takes that intent off the shadow's queue.
     */
    static Intent pulsarHistoria(PantallaInicial pantalla, long milisegundosDespues)
    {
        pantalla.findViewById(R.id.BotonHistoriaHimno_PantallaInicial).performClick();
        shadowOf(pantalla.getMainLooper()).idleFor(Duration.ofMillis(milisegundosDespues));
        return shadowOf(pantalla).getNextStartedActivity();
    }

    static void quitarRed()
    {
        // Both the network list and the active network info are cleared, so the connection checks
        // see no network whichever of the two they read.
        ShadowConnectivityManager red = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        red.clearAllNetworks();
        red.setActiveNetworkInfo(null);
    }

    @Test
    public void laPublicidadCerradaAbreLaHistoria()
    {
        PantallaInicial pantalla = PantallaInicialTest.lanzar();

        // After 499 ms nothing has started and only the notice toast has shown. A second click 1
        // ms later, 500 ms after the first, is when the history intent appears.
        assertNull(pulsarHistoria(pantalla, 499));
        assertEquals(pantalla.getString(R.string.LabelBannerIntersticial_SeMostrara), ShadowToast.getTextOfLatestToast());

        Intent historia = pulsarHistoria(pantalla, 1);
        assertEquals(PantallaHistoriaHimno.class.getName(), historia.getComponent().getClassName());

        // Builds the history screen from the intent that the start screen produced, so it gets the
        // same component and extras as a real launch.
        PantallaHistoriaHimno pantallaHistoria = Robolectric.buildActivity(PantallaHistoriaHimno.class, historia).setup().get();
        TextView texto = pantallaHistoria.findViewById(R.id.TextoHistoriaHimno);
        assertEquals(pantalla.getString(R.string.HistoriaHimno), texto.getText().toString());
        assertTrue(texto.getText().toString().contains("Vicente López y Planes"));
        // A typeface different from the default shows that the asset font was applied.
        assertNotEquals(Typeface.DEFAULT, texto.getTypeface());
    }

    @Test
    public void ramasDelBotonHistoria()
    {
        // Publicidad todavía sin cargar: solo el aviso de espera
        PantallaInicial pantalla = Robolectric.buildActivity(PantallaInicial.class).create().get();
        // Discards any intent started during create, so the null check below covers only what the
        // click started.
        shadowOf(pantalla).getNextStartedActivity();
        // The looper has not run yet, so the posted ad load has not finished and the click only
        // shows the wait toast.
        pantalla.findViewById(R.id.BotonHistoriaHimno_PantallaInicial).performClick();
        assertEquals(pantalla.getString(R.string.LabelBannerIntersticil_DebesEsperar), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pantalla).getNextStartedActivity());

        // Publicidad ya vista: la historia se abre enseguida
        shadowOf(pantalla.getMainLooper()).idle();
        assertEquals(PantallaHistoriaHimno.class.getName(), pulsarHistoria(pantalla, 500).getComponent().getClassName());
        ShadowToast.reset();
        // A second click at once also opens the history with no toast, so the ad is not shown
        // again after it has been seen.
        assertEquals(PantallaHistoriaHimno.class.getName(), pulsarHistoria(pantalla, 0).getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Sin red: la historia se abre enseguida, sin publicidad
        PantallaInicial sinRed = PantallaInicialTest.lanzar();
        // The network is removed after launch, so the start screen must check connectivity at
        // click time for the history to open without the ad.
        quitarRed();
        ShadowToast.reset();
        assertEquals(PantallaHistoriaHimno.class.getName(), pulsarHistoria(sinRed, 0).getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compruebaConexionSegunLaRed()
    {
        Context contexto = RuntimeEnvironment.getApplication();
        // With Robolectric's default connected network, both checks report true.
        assertTrue(PantallaInicial.compruebaConexion(contexto));
        assertTrue(PantallaInicial.compruebaConexion2(contexto));

        quitarRed();
        assertFalse(PantallaInicial.compruebaConexion(contexto));
        assertFalse(PantallaInicial.compruebaConexion2(contexto));
    }
}
