/*
 * Robolectric tests of the tone-options dialog on the start screen: sharing the anthem, setting it
 * as ringtone, notification or alarm sound, and opening the contacts screen. Each test starts from
 * an emptied external storage folder under target, with write-settings refused. It then clicks a
 * dialog button and checks the copied file under media/audio, the rows inserted into MediaStore,
 * the system setting, the started intents and the last toast. In one test, MediosEnMemoria takes
 * the media provider's place so that update and delete act on rows kept in a list.
 */
package garvavex.himnoargentina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpcionesTonoTest
{
    /**
     * Both fields are set again before each test from a freshly launched screen.
     */
    PantallaInicial pantalla;
    ContentResolver resolver;

    @Before
    public void lanzar() throws IOException
    {
        // Como en un dispositivo, el almacenamiento externo está siempre en la misma ruta
        Path almacenamiento = Paths.get("target", "almacenamiento").toAbsolutePath();
        // Deletes the old tree deepest-first, because reverse-sorted paths put children before
        // their parents and a directory only deletes once empty. Files copied by one test
        // therefore cannot be found by the next.
        if (Files.exists(almacenamiento))
            Files.walk(almacenamiento).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        // The folder must exist before it becomes the external storage root, since archivo builds
        // every expected path under it.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(almacenamiento));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is configured before launch, so the start screen sees mounted storage from its
        // first moment.
        pantalla = PantallaInicialTest.lanzar();
        resolver = pantalla.getContentResolver();
        // Every test starts with write-settings refused, which is why each tone button also opens
        // the system permission screen.
        permitirAjustes(false);
    }

    // Como en un dispositivo, modificar los ajustes del sistema no está permitido hasta que la persona lo acepta
    void permitirAjustes(boolean permitido)
    {
        // Sets the WRITE_SETTINGS app-op for this package and uid: MODE_ALLOWED grants it,
        // MODE_ERRORED refuses it.
        pantalla.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                pantalla.getPackageName(), permitido ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Opens the dialog with the options button, then clicks the given button inside it; 0 only
     * opens it. It returns the latest dialog, so it relies on every click of the options button
     * showing a new dialog.
     */
    static Dialog pulsarEnDialogo(PantallaInicial pantalla, int boton)
    {
        pantalla.findViewById(R.id.BotonOpcionesTono_PantallaInicial).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (boton != 0)
            dialogo.findViewById(boton).performClick();
        return dialogo;
    }

    byte[] himno() throws IOException
    {
        // The raw anthem's bytes, which are the reference every copy is compared against.
        return pantalla.getResources().openRawResource(R.raw.himnopais).readAllBytes();
    }

    File archivo(String carpeta)
    {
        // Expected copy path: <storage>/media/audio/<folder>/<name>.mp3, with the name taken from
        // LabelNombreArchivoHimnoMp3. For example, folder alarms gives
        // <storage>/media/audio/alarms/<name>.mp3.
        return new File(Environment.getExternalStorageDirectory(), "media/audio/" + carpeta + "/"
                + pantalla.getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3");
    }

    @Test
    public void dialogoConTituloYCincoBotones()
    {
        Dialog dialogo = pulsarEnDialogo(pantalla, 0);
        assertTrue(dialogo.isShowing());

        int[] vistas = {R.id.TituloDialogo_dialogoopciones_tono, R.id.BotonCompartirHimno, R.id.BotonTonoLlamada_dialogoopciones_tono,
                R.id.BotonTonoNotificacion_dialogoopciones_tono, R.id.BotonTonoAlarma_dialogoopciones_tono,
                R.id.BotonPantalla_Contactos_dialogoopciones_tono};
        int[] textos = {R.string.TituloDialogoOpcionesTono, R.string.BotonCompartirHimno, R.string.BotonTonoLlamada,
                R.string.BotonTonoNotificacion, R.string.BotonTonoAlarma, R.string.BotonContactos};
        for (int i = 0; i < vistas.length; i++)
        {
            TextView vista = dialogo.findViewById(vistas[i]);
            // Index 0 is the title, a plain TextView, and the other five must be Buttons. Button
            // extends TextView, so one variable type covers all six.
            assertEquals(i > 0, vista instanceof Button);
            assertEquals(pantalla.getString(textos[i]), vista.getText().toString());
            assertNotEquals(Typeface.DEFAULT, vista.getTypeface());
        }
    }

    @Test
    public void compartirCopiaElHimnoYLoOfrece() throws IOException
    {
        // Sharing writes its copy to the ringtones folder, the same place the ringtone button
        // uses.
        pulsarEnDialogo(pantalla, R.id.BotonCompartirHimno);

        File copia = archivo("ringtones");
        assertArrayEquals(himno(), Files.readAllBytes(copia.toPath()));

        Intent selector = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("audio/*", envio.getType());
        Uri flujo = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's own authority, not a file path, and reading
        // it through the resolver must give back the anthem's bytes.
        assertEquals("content", flujo.getScheme());
        assertEquals("garvavex.himnoargentina", flujo.getAuthority());
        assertArrayEquals(himno(), resolver.openInputStream(flujo).readAllBytes());
    }

    @Test
    public void tonosDeLlamadaNotificacionYAlarma() throws IOException
    {
        int[] botones = {R.id.BotonTonoLlamada_dialogoopciones_tono, R.id.BotonTonoNotificacion_dialogoopciones_tono,
                R.id.BotonTonoAlarma_dialogoopciones_tono};
        String[] carpetas = {"ringtones", "notifications", "alarms"};
        String[] banderas = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        String[] ajustes = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        int[] avisos = {R.string.LabelAsignacionTonoLlamada, R.string.LabelAsignacionTonoNotificacion, R.string.LabelAsignacionTonoAlarma};

        for (int i = 0; i < botones.length; i++)
        {
            // Reset on every pass, so showedToast and the latest toast refer to this button only.
            ShadowToast.reset();
            pulsarEnDialogo(pantalla, botones[i]);

            // Write-settings is refused, so each tap asks for it with a package URI for this app.
            // The copy, the insert and the setting checked below still happen in the same pass.
            Intent ajustesSistema = shadowOf(pantalla).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ajustesSistema.getAction());
            assertEquals("package:garvavex.himnoargentina", ajustesSistema.getDataString());
            assertTrue(ShadowToast.showedToast(pantalla.getString(R.string.PermisoWriteSettings)));

            assertArrayEquals(himno(), Files.readAllBytes(archivo(carpetas[i]).toPath()));

            List<ShadowContentResolver.InsertStatement> altas = shadowOf(resolver).getInsertStatements();
            ShadowContentResolver.InsertStatement alta = altas.get(altas.size() - 1);
            // Exactly one flag is true, the one whose index equals the pass. For example, the
            // alarm pass (i = 2) expects IS_RINGTONE false, IS_NOTIFICATION false and IS_ALARM
            // true.
            for (int j = 0; j < banderas.length; j++)
                assertEquals(i == j, alta.getContentValues().getAsBoolean(banderas[j]));
            assertEquals(archivo(carpetas[i]).getAbsolutePath(), alta.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

            String tono = Settings.System.getString(resolver, ajustes[i]);
            // The setting holds the inserted row's URI, which is the insert URI followed by / and
            // the new id.
            assertTrue(tono.startsWith(alta.getUri() + "/"));
            assertEquals(pantalla.getString(avisos[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void archivoExistenteSeReutiliza() throws IOException
    {
        File copia = archivo("ringtones");
        copia.getParentFile().mkdirs();
        // Puts a three-byte file at the path the copy would use.
        try (FileOutputStream salida = new FileOutputStream(copia))
        {
            salida.write(new byte[]{1, 2, 3});
        }

        pulsarEnDialogo(pantalla, R.id.BotonCompartirHimno);

        // The file still holds 1, 2, 3 after sharing, so an existing copy is kept rather than
        // overwritten, and the chooser still starts.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copia.toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pantalla).getNextStartedActivity().getAction());
    }

    // Medios del dispositivo en memoria: update cuenta las filas con la misma ruta
    public static class MediosEnMemoria extends ContentProvider
    {
        /**
         * Rows in insertion order; insert hands back the list size as the id, so the first row
         * gets id 1.
         */
        final List<ContentValues> filas = new ArrayList<>();

        @Override
        public boolean onCreate()
        {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues valores, String donde, String[] argumentos)
        {
            int cambiadas = 0;
            for (ContentValues fila : filas)
            {
                // Only argumentos[0] is compared, against the DATA path, and the where string is
                // ignored, so the caller must pass the path as the first argument.
                if (argumentos[0].equals(fila.getAsString(MediaStore.MediaColumns.DATA)))
                {
                    fila.putAll(valores);
                    cambiadas++;
                }
            }
            // Number of matching rows; 0 tells the caller that no row has that path.
            return cambiadas;
        }

        @Override
        public int delete(Uri uri, String donde, String[] argumentos)
        {
            int antes = filas.size();
            filas.removeIf(fila -> argumentos[0].equals(fila.getAsString(MediaStore.MediaColumns.DATA)));
            // Number removed: one row with that path gives 1 and leaves the list empty for the
            // insert that follows.
            return antes - filas.size();
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores)
        {
            filas.add(valores);
            // Returns the insert URI with the new size appended: the first insert gives <uri>/1.
            return ContentUris.withAppendedId(uri, filas.size());
        }

        @Override
        public Cursor query(Uri uri, String[] proyeccion, String donde, String[] argumentos, String orden)
        {
            // Queries are not supported and always give null.
            return null;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }
    }

    @Test
    public void segundaAsignacionBorraLaFilaAnterior()
    {
        // Registers the in-memory provider under the MediaStore authority, so the app's media
        // calls in this test reach it.
        MediosEnMemoria medios = Robolectric.setupContentProvider(MediosEnMemoria.class, MediaStore.AUTHORITY);

        pulsarEnDialogo(pantalla, R.id.BotonTonoAlarma_dialogoopciones_tono);
        // First assignment: there is nothing to remove, and one row is inserted.
        assertTrue(shadowOf(resolver).getDeleteStatements().isEmpty());
        assertEquals(1, medios.filas.size());

        pulsarEnDialogo(pantalla, R.id.BotonTonoAlarma_dialogoopciones_tono);
        List<ShadowContentResolver.Statement> operaciones = shadowOf(resolver).getStatements();
        // Second assignment: the last two operations are a delete followed by an insert, and the
        // count stays at 1. So the old row for the same path goes before the new one is added.
        assertTrue(operaciones.get(operaciones.size() - 2) instanceof ShadowContentResolver.DeleteStatement);
        assertTrue(operaciones.get(operaciones.size() - 1) instanceof ShadowContentResolver.InsertStatement);
        assertEquals(1, medios.filas.size());
    }

    @Test
    public void copiaFallidaMuestraError() throws IOException
    {
        // Un archivo ocupa el lugar de la carpeta de audio, así que la copia no puede crearse
        new File(Environment.getExternalStorageDirectory(), "media").mkdirs();
        // A plain file named audio blocks creation of media/audio/<folder>, so the copy fails for
        // every button.
        new File(Environment.getExternalStorageDirectory(), "media/audio").createNewFile();

        pulsarEnDialogo(pantalla, R.id.BotonCompartirHimno);
        assertEquals(pantalla.getString(R.string.LabelErrorCompartirHimno), ShadowToast.getTextOfLatestToast());
        // A failed copy starts no chooser.
        assertNull(shadowOf(pantalla).getNextStartedActivity());

        for (int boton : new int[]{R.id.BotonTonoLlamada_dialogoopciones_tono, R.id.BotonTonoNotificacion_dialogoopciones_tono,
                R.id.BotonTonoAlarma_dialogoopciones_tono})
        {
            pulsarEnDialogo(pantalla, boton);
            // Each tone button shows the tone error toast when its copy fails.
            assertEquals(pantalla.getString(R.string.LabelErrorAsignacionTono), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sinAlmacenamientoNiPermiso()
    {
        // With storage removed, sharing shows the no-card toast, writes no file and starts
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pulsarEnDialogo(pantalla, R.id.BotonCompartirHimno);
        assertEquals(pantalla.getString(R.string.Label_NO_SDCARD), ShadowToast.getTextOfLatestToast());
        assertFalse(archivo("ringtones").exists());
        assertNull(shadowOf(pantalla).getNextStartedActivity());

        // The return from the settings screen with request code 200 shows the refused toast while
        // the app-op is refused, and the accepted toast once it is allowed.
        pantalla.onActivityResult(200, Activity.RESULT_CANCELED, null);
        assertEquals(pantalla.getString(R.string.PermisoWriteSettingsDenegado), ShadowToast.getTextOfLatestToast());
        permitirAjustes(true);
        pantalla.onActivityResult(200, Activity.RESULT_OK, null);
        assertEquals(pantalla.getString(R.string.PermisoWriteSettingsAceptado), ShadowToast.getTextOfLatestToast());
    }
}
