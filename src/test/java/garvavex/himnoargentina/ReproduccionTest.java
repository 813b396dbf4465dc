/*
 * Tests playback of the anthem on the start screen with Robolectric's media player shadow. It
 * covers play, pause, resume and stop, pause before any play, the player after destroy, and the
 * burst of flag images a button press adds. Time moves only when the main looper is idled, so
 * every position asserted equals the virtual milliseconds that passed while playing.
 */
package garvavex.himnoargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReproduccionTest
{
    PantallaInicial pantalla;

    @Before
    public void lanzar()
    {
        // El motor multimedia del anfitrión conoce el himno como un dispositivo conoce su archivo
        Uri himno = Uri.parse("android.resource://garvavex.himnoargentina/" + R.raw.himnopais);
        // Registers a 60000 ms entry for the anthem's android.resource URI; the shadow player
        // needs a known source with a duration before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), himno),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        pantalla = PantallaInicialTest.lanzar();
    }

    void pulsar(int boton, long milisegundosDespues)
    {
        pantalla.findViewById(boton).performClick();
        // The virtual time idled after the click is the only time the player counts.
        shadowOf(pantalla.getMainLooper()).idleFor(Duration.ofMillis(milisegundosDespues));
    }

    @Test
    public void playPausaYReanudar()
    {
        pulsar(R.id.BotonPlay_PantallaInicial, 2000);
        assertTrue(pantalla.Reproductor.isPlaying());
        // Idling 2000 ms while playing gives position 2000.
        assertEquals(2000, pantalla.Reproductor.getCurrentPosition());

        pulsar(R.id.BotonPause_PantallaInicial, 1000);
        assertFalse(pantalla.Reproductor.isPlaying());
        // Pause stores the position in posicion, and the 1000 ms idled while paused leave it at
        // 2000.
        assertEquals(2000, pantalla.posicion);
        assertEquals(2000, pantalla.Reproductor.getCurrentPosition());

        pulsar(R.id.BotonReanudar_PantallaInicial, 500);
        assertTrue(pantalla.Reproductor.isPlaying());
        // Resume continues from 2000, and 500 ms more gives 2500.
        assertEquals(2500, pantalla.Reproductor.getCurrentPosition());

        pulsar(R.id.BotonPlay_PantallaInicial, 0);
        assertTrue(pantalla.Reproductor.isPlaying());
        // Play starts again from 0, even while already playing.
        assertEquals(0, pantalla.Reproductor.getCurrentPosition());
    }

    @Test
    public void pausaSinReproducirReanudarTrasDetenerYCierre()
    {
        pulsar(R.id.BotonPause_PantallaInicial, 0);
        // Pause before any play leaves Reproductor null and posicion 0.
        assertNull(pantalla.Reproductor);
        assertEquals(0, pantalla.posicion);

        pulsar(R.id.BotonPlay_PantallaInicial, 1000);
        pulsar(R.id.BotonPause_PantallaInicial, 0);
        // detener, called here with a null view, resets posicion to 0, so resume starts from the
        // beginning: 300 ms gives 300.
        pantalla.detener(null);
        assertEquals(0, pantalla.posicion);
        pulsar(R.id.BotonReanudar_PantallaInicial, 300);
        assertTrue(pantalla.Reproductor.isPlaying());
        assertEquals(300, pantalla.Reproductor.getCurrentPosition());

        pantalla.onDestroy();
        // After onDestroy the player has stopped, but the field still refers to it.
        assertFalse(pantalla.Reproductor.isPlaying());
    }

    int particulas()
    {
        ViewGroup contenido = pantalla.findViewById(android.R.id.content);
        int cuenta = 0;
        for (int i = 0; i < contenido.getChildCount(); i++)
        {
            View hija = contenido.getChildAt(i);
            if (hija instanceof ImageView
                    && shadowOf(((ImageView) hija).getDrawable()).getCreatedFromResId() == R.mipmap.icono_bandera)
                cuenta++;
        }
        return cuenta;
    }

    @Test
    public void cadaPulsacionEmiteBanderas()
    {
        pulsar(R.id.BotonOpcionesTono_PantallaInicial, 700);
        int vivas = particulas();
        // 700 ms after one press, some flags are still alive, at most 15.
        assertTrue(vivas > 0 && vivas <= 15);

        shadowOf(pantalla.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // 2000 ms later all of them have been removed.
        assertEquals(0, particulas());
    }
}
