/*
 * Tests the start screen launched as the manifest's launcher activity. It checks the labels and
 * their fonts, buttons sized to a quarter of the screen width, the interstitial loaded after the
 * first looper pass, and the runtime permission request with its granted result. lanzar is shared
 * by the other test classes, which all begin from the screen it returns.
 */
package garvavex.himnoargentina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallaInicialTest
{
    // Lanza la actividad lanzadora que declara el manifiesto
    static PantallaInicial lanzar()
    {
        Application aplicacion = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager checks that the manifest really
        // names PantallaInicial as the launcher.
        Intent lanzador = aplicacion.getPackageManager().getLaunchIntentForPackage(aplicacion.getPackageName());
        assertEquals(PantallaInicial.class.getName(), lanzador.getComponent().getClassName());
        PantallaInicial pantalla = Robolectric.buildActivity(PantallaInicial.class, lanzador).setup().get();
        // Idling runs the interstitial load posted during setup, so callers get a screen whose ad
        // is already loaded.
        shadowOf(pantalla.getMainLooper()).idle();
        // La petición de permisos llega como actividad del sistema
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pantalla).getNextStartedActivity().getAction());
        return pantalla;
    }

    @Test
    public void arrancaConEtiquetasBotonesYPermisos()
    {
        PantallaInicial pantalla = lanzar();

        int[] etiquetas = {R.id.LabelBotonPlay, R.id.LabelBotonPause, R.id.LabelBotonReanudar,
                R.id.LabelBotonOpcionesTono, R.id.LabelBotonHistoriaHimno_PantallaInicial};
        int[] textos = {R.string.LabelBotonPlay, R.string.LabelBotonPause, R.string.LabelBotonReanudar,
                R.string.LabelBotonOpcionesTono, R.string.LabelBotonHistoriaHimno};
        for (int i = 0; i < etiquetas.length; i++)
        {
            TextView etiqueta = pantalla.findViewById(etiquetas[i]);
            assertEquals(pantalla.getString(textos[i]), etiqueta.getText().toString());
            assertNotEquals(Typeface.DEFAULT, etiqueta.getTypeface());
        }

        // Integer division: a screen 1080 pixels wide gives 270 for both the play button's width
        // and the history button's height.
        int cuarto = pantalla.getResources().getDisplayMetrics().widthPixels / 4;
        assertEquals(cuarto, pantalla.findViewById(R.id.BotonPlay_PantallaInicial).getLayoutParams().width);
        assertEquals(cuarto, pantalla.findViewById(R.id.BotonHistoriaHimno_PantallaInicial).getLayoutParams().height);
        // The test reads interstitial directly, so the field must stay visible within the package.
        assertTrue(pantalla.interstitial.isLoaded());

        ShadowActivity.PermissionsRequest peticion = shadowOf(pantalla).getLastRequestedPermission();
        String[] permisos = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // assertArrayEquals compares position by position, so the permissions must be requested in
        // exactly this order.
        assertArrayEquals(permisos, peticion.requestedPermissions);

        int concedido = PackageManager.PERMISSION_GRANTED;
        // Replays the recorded request code with all three permissions granted, which must produce
        // the success toast.
        pantalla.onRequestPermissionsResult(peticion.requestCode, permisos, new int[]{concedido, concedido, concedido});
        assertEquals(pantalla.getString(R.string.PermisosCorrectos), ShadowToast.getTextOfLatestToast());
    }
}
