/*
 * Android start-screen activity that plays a bundled raw audio track, shows ads, and lets the user
 * install that track as ringtone, notification or alarm sound, or share it. onCreate wires
 * everything up: it requests runtime permissions, loads the top banner, starts loading one
 * interstitial, sizes the buttons from the screen width and attaches the click listeners. Playback
 * state lives in Reproductor and posicion, which iniciar, pausar, continuar and detener share. The
 * click flag, set by the interstitial's listener, decides whether the history button shows the ad
 * or opens the history screen directly. Each tone option copies the raw resource to external
 * storage before registering it in MediaStore or handing it to a FileProvider share.
 */
package garvavex.himnoargentina;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.plattysoft.leonids.ParticleSystem;

import garvavex.himnoargentina.utilidades.utilidades;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the start screen. Its views come from activity_pantalla_inicial, and its
 * MediaPlayer is stopped and released in onDestroy.
 */
public class PantallaInicial extends AppCompatActivity
{
    // Anuncio intersticial que se muestra antes de la pantalla de la historia del himno
    InterstitialAd interstitial;

    /**
     * Helper instance used in onCreate for the top banner and, on the history-button path, for the
     * two toasts. Elsewhere the same helper type is called through its class name.
     */
    final utilidades Utilidades = new utilidades();

    //myIntent es una expresión de llamada a una nueva actividad. El uso de variables de este tipo es muy habitual en el desarrollo de Android.
    protected Intent myIntent;

    //Mediaplayer que pilota el tocado del himno (en este caso de manera local)
    MediaPlayer Reproductor;

    /**
     * Starts at 0 and becomes 1 when settingPermission_WriteSettings opens the system
     * write-settings screen. It is read only through getbandera_dialogo.
     */
    int bandera_dialogo_permisos=0;

    /**
     * Playback offset in milliseconds. pausar stores it, continuar seeks to it and detener resets
     * it to 0. iniciar does not reset it.
     */
    int posicion = 0;

    //Banderas para clicks
    boolean click=false;

    //Handler para retrasar la muestra del intersticial
    private Handler mHandler = new Handler();

    /**
     * Request code passed to requestPermissions in checkAndRequestPermissions.
     * onRequestPermissionsResult handles only replies carrying this value and ignores any other
     * code.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    //-----------------------------------------------------------------------------
    //protected void onCreate(Bundle savedInstanceState)
    //Método constructor
    //-----------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null and the first setter call fails.
        setContentView(R.layout.activity_pantalla_inicial);

        //PERMISOS...
        checkAndRequestPermissions();

        // Declared final so the anonymous click listeners can capture it. It is assigned exactly
        // once, from the display density below.
        final int resolucion_pantalla;

        AdView AdView_Top_PantallaInicial = findViewById (R.id.AdView_Superior_PantallaInicial);

        // The helper builds and loads the ad for the top AdView found on the line above.
        Utilidades.cargarbannersuperior(AdView_Top_PantallaInicial);

        // Starts the only interstitial load in this class, so interstitial is non-null before any
        // button can be pressed. It is never reloaded after being shown.
        cargarbannerinstersticial_ConId(getApplicationContext(), getString(R.string.id_bannerintersticial));

        //---------------------------------------------------------------------------------------
        //GESTION DE BOTONES
        //---------------------------------------------------------------------------------------

        //DIMENSIONES DE LA PANTALLA
        DisplayMetrics metrics = new DisplayMetrics ();
        // Fills metrics with the current display size in pixels. The width alone drives every
        // button and label size set below.
        getWindowManager ().getDefaultDisplay ().getMetrics (metrics);
        // Every size below derives from the width, anchura.
        int anchura = metrics.widthPixels;
        int altura = metrics.heightPixels;
        // The cast truncates the density factor, for example 2.625 becomes 2 and 0.75 becomes 0.
        resolucion_pantalla = (int) metrics.density;

        //LayoutParams para control del tamaño de los botones...
        LinearLayout.LayoutParams layoutParams ;
        // Three separate parameter objects are needed because buttons, labels and the tone label
        // get different widths. Each starts as MATCH_PARENT by WRAP_CONTENT and has its width
        // overwritten below.
        LinearLayout.LayoutParams layoutParamsEtiqueta;
        LinearLayout.LayoutParams layoutParamsEtiquetaDialogotono;

        // Custom font read from the app's assets. Typeface.createFromAsset throws at runtime if
        // the file is missing, so this path must match the assets folder; the dialog loads it
        // again.
        Typeface robotoslab_personalizada = Typeface.createFromAsset(getAssets(), "fonts/fuenterober.ttf");

        layoutParams = new LinearLayout.LayoutParams (
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParamsEtiqueta = new LinearLayout.LayoutParams (
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParamsEtiquetaDialogotono = new LinearLayout.LayoutParams (
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        //Correcto: porcentaje del tamaño para centrarlos
        layoutParams.gravity = Gravity.CENTER;
        // Square buttons with a side of 25% of anchura, e.g. 1080 px wide gives 1080 * 0.25 = 270
        // px.
        layoutParams.width = layoutParams.height = (int) (anchura * 0.25);

        //Para el ancho pasamos el dato a double, se multiplica por el porcentaje, y se convierte de nuevo a int
        layoutParamsEtiqueta.gravity = Gravity.CENTER;
        // Labels are 35% of anchura wide, e.g. 1080 px gives 378 px; height stays WRAP_CONTENT.
        layoutParamsEtiqueta.width= (int) (anchura * 0.35);

        // The tone-options label gets a wider box than the other labels, since only it uses these
        // parameters.
        layoutParamsEtiquetaDialogotono.gravity = Gravity.CENTER;
        // 45% of anchura, for example 1080 px gives 1080 * 0.45 = 486 px, against 378 px for the
        // other labels.
        layoutParamsEtiquetaDialogotono.width= (int) (anchura * 0.45);

        //BOTONES.
        Button BotonPlay_PantallaInicial = findViewById(R.id.BotonPlay_PantallaInicial);
        Button BotonPause_PantallaInicial = findViewById(R.id.BotonPause_PantallaInicial);
        Button BotonReanudar_PantallaInicial = findViewById(R.id.BotonReanudar_PantallaInicial);
        Button BotonOpcionesTono_PantallaInicial = findViewById(R.id.BotonOpcionesTono_PantallaInicial);
        Button BotonHistoriaHimno_PantallaInicial = findViewById(R.id.BotonHistoriaHimno_PantallaInicial);

        // These two buttons receive the same square size as the five visible buttons when the
        // parameters are applied below.
        Button BotonInvisible_Derecha = findViewById(R.id.BotonInvisible_Derecha);
        Button BotonInvisible_Izquierda = findViewById(R.id.BotonInvisible_Izquierda);

        //TextView para los label de las etiquetas del Layout
        TextView LabelBotonPlay = findViewById(R.id.LabelBotonPlay);
        TextView LabelBotonPause = findViewById(R.id.LabelBotonPause);
        TextView LabelBotonReanudar = findViewById(R.id.LabelBotonReanudar);
        TextView LabelBotonOpcionesTono = findViewById(R.id.LabelBotonOpcionesTono);
        TextView LabelBotonHistoriaHimno = findViewById(R.id.LabelBotonHistoriaHimno_PantallaInicial);

        // All five labels use the font loaded above; the dialog's title and buttons get the same
        // font separately.
        LabelBotonPlay.setTypeface(robotoslab_personalizada);
        LabelBotonPause.setTypeface(robotoslab_personalizada);
        LabelBotonReanudar.setTypeface(robotoslab_personalizada);
        LabelBotonOpcionesTono.setTypeface(robotoslab_personalizada);
        LabelBotonHistoriaHimno.setTypeface(robotoslab_personalizada);

        // A single LayoutParams instance is shared by all seven buttons, so changing any of its
        // fields later resizes every one of them at once.
        BotonPlay_PantallaInicial.setLayoutParams(layoutParams);
        BotonPause_PantallaInicial.setLayoutParams(layoutParams);
        BotonReanudar_PantallaInicial.setLayoutParams(layoutParams);
        BotonHistoriaHimno_PantallaInicial.setLayoutParams(layoutParams);
        BotonOpcionesTono_PantallaInicial.setLayoutParams(layoutParams);
        BotonInvisible_Derecha.setLayoutParams(layoutParams);
        BotonInvisible_Izquierda.setLayoutParams(layoutParams);

        // The history-button label gets no LayoutParams here and keeps the size given in the
        // layout file.
        LabelBotonPlay.setLayoutParams(layoutParamsEtiqueta);
        LabelBotonPause.setLayoutParams(layoutParamsEtiqueta);
        LabelBotonReanudar.setLayoutParams(layoutParamsEtiqueta);
        // Only this label uses the 45% width, so it can fit a longer caption than the other
        // labels.
        LabelBotonOpcionesTono.setLayoutParams(layoutParamsEtiquetaDialogotono);

        // =========  BOTONES ===================================================

        BotonPlay_PantallaInicial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each button first fires a short particle burst from itself and then performs its
                // action; the burst does not delay the action.
                emitParticleSystem(view, resolucion_pantalla);
                // Play always begins at the start of the track, because iniciar releases any
                // existing player and creates a new one.
                iniciar(view);
            }
        });

        BotonPause_PantallaInicial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                emitParticleSystem(view, resolucion_pantalla);
                // Pause saves the offset only when a player exists and is currently playing;
                // otherwise the press has no effect.
                pausar(view);
            }
        });

        BotonReanudar_PantallaInicial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                emitParticleSystem(view, resolucion_pantalla);
                // Resume has no effect unless a player exists and is not playing, so pressing it
                // during playback changes nothing.
                continuar(view);
            }
        });

        //REMITE A LA PANTALLA DE LA HISTORIA DEL HIMNO

        BotonHistoriaHimno_PantallaInicial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                emitParticleSystem(view, resolucion_pantalla);

                // When any network reports connected, the history screen is guarded by the
                // interstitial. Offline, it opens directly because no ad can be shown.
                if (compruebaConexion(PantallaInicial.this))
                {
                    // click stays false until the ad listener reports that the ad was opened,
                    // clicked, left the app or closed. After that, every press goes straight to
                    // the history screen.
                    if(click==false)
                    {
                        //MOSTRAR EL INTERSTICIAL; AL CERRARLO SE LANZA LA PANTALLA CON LA HISTORIA DEL HIMNO
                        if (interstitial.isLoaded())
                        {
                            //Un mensaje de que la publicidad se va a mostrar
                            Utilidades.Toast(PantallaInicial.this, getString(R.string.LabelBannerIntersticial_SeMostrara));
                            //Mostramos la publicidad programada
                            mHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Shown after 500 ms through the main-thread handler, after
                                    // the toast above has appeared. Closing the ad triggers
                                    // onAdClosed, which starts the history screen. If the ad has
                                    // not loaded yet, the press only shows a wait message and does
                                    // not navigate.
                                    interstitial.show();
                                }

                            }, 500);
                        }

                        else {
                            //Otro mensaje de que la publicidad todavía no está cargada
                            Utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.LabelBannerIntersticil_DebesEsperar));
                        }
                    }

                    else
                    {
                        //LANZAR A LA PANTALLA CON LA HISTORIA DEL HIMNO
                        myIntent = new Intent(PantallaInicial.this, PantallaHistoriaHimno.class);
                        // Reached once click is true. Because the interstitial is loaded only
                        // once, later presses must skip it and navigate here.
                        startActivity(myIntent);
                    }

                }

                else
                {
                    //SI NO SE PUEDE MOSTRAR SE REMITE DIRECTAMENTE A LA PANTALLA CON LA HISTORIA DEL HIMNO
                    myIntent = new Intent(PantallaInicial.this, PantallaHistoriaHimno.class);
                    // Without a connection the ad is never attempted, so navigation happens
                    // immediately on this path.
                    startActivity(myIntent);
                }
            }

        });

        BotonOpcionesTono_PantallaInicial.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                emitParticleSystem(view, resolucion_pantalla);

                // Opens the tone dialog. Its buttons do the copying, registration and sharing.
                MostrarDialogoOpcionesTono();
            }
        });
    }

    //MOSTRAMOS UN DIALOGO PERSONALIZADO CON OPCIONES DE TONO DE LLAMADA, ALARMA Y TONO DE NOTIFICACIÓN...
    public void MostrarDialogoOpcionesTono ()
    {
        // A new dialog is built on every press of the tone-options button, including its views and
        // listeners.
        final Dialog dialog = new Dialog(PantallaInicial.this);
        // Cancelable, so back or a tap outside dismisses it. None of its buttons dismisses it
        // explicitly.
        dialog.setCancelable(true);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogoopcionestono2);
        // Shown before the views are looked up. The lookups go through the dialog's window, which
        // already holds the content set above.
        dialog.show();

        //COMENTAR PARA QUE SE VEAN LAS ESQUINAS REDONDAS
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable (Color.TRANSPARENT));

        TextView TituloDialogo_dialogoopciones_tono = dialog.getWindow ().findViewById(R.id.TituloDialogo_dialogoopciones_tono);

        Button BotonCompartirHimno = dialog.getWindow ().findViewById(R.id.BotonCompartirHimno);
        Button BotonTonoLlamada_dialogoopciones_tono = dialog.getWindow ().findViewById(R.id.BotonTonoLlamada_dialogoopciones_tono);
        Button BotonTonoNotificacion_dialogoopciones_tono= dialog.getWindow ().findViewById(R.id.BotonTonoNotificacion_dialogoopciones_tono);
        Button BotonTonoAlarma_dialogoopciones_tono= dialog.getWindow ().findViewById(R.id.BotonTonoAlarma_dialogoopciones_tono);
        Button BotonPantalla_Contactos_dialogoopciones_tono = dialog.getWindow ().findViewById(R.id.BotonPantalla_Contactos_dialogoopciones_tono);

        // The font is read from assets again for every dialog opened.
        Typeface robotoslab_personalizada = Typeface.createFromAsset(getAssets(), "fonts/fuenterober.ttf");

        TituloDialogo_dialogoopciones_tono.setTypeface(robotoslab_personalizada);

        BotonCompartirHimno.setTypeface(robotoslab_personalizada);
        BotonTonoLlamada_dialogoopciones_tono.setTypeface(robotoslab_personalizada);
        BotonTonoNotificacion_dialogoopciones_tono.setTypeface(robotoslab_personalizada);
        BotonTonoAlarma_dialogoopciones_tono.setTypeface(robotoslab_personalizada);
        BotonPantalla_Contactos_dialogoopciones_tono.setTypeface(robotoslab_personalizada);

        //Compartir el himno con otras aplicaciones...
        BotonCompartirHimno.setOnClickListener (new View.OnClickListener()
        {
            // Sharing needs the track as a real file. compartirhimno copies it into the ringtones
            // folder first when needed.
            @Override
            public void onClick(View view)
            {
                //Para compartir el himno tiene que estar presente como archivo en memoria
                compartirhimno();
            }
        });
        //Ponemos tono de llamada el himno
        BotonTonoLlamada_dialogoopciones_tono.setOnClickListener(new View.OnClickListener()
        {
            // startActivityForResult returns at once, so the assignment below runs in the same
            // click, before the user answers on the settings screen. If writing the system setting
            // then fails, ponerhimnopaistonollamada shows its error toast, and the user can press
            // the button again once permission is granted.
            @Override
            public void onClick(View view)
            {
                //SETTING PERMISSIONS
                settingPermission_WriteSettings();
                //Se crea el archivo mp3 en memoria y se asigna como tono de llamada
                ponerhimnopaistonollamada();
            }
        });
        //Ponemos de tono de notificación el himno
        BotonTonoNotificacion_dialogoopciones_tono.setOnClickListener(new View.OnClickListener()
        {
            // Same order as the ringtone button: the permission screen is requested first, then an
            // immediate attempt using the notifications folder.
            @Override
            public void onClick(View view)
            {
                //SETTING PERMISSIONS
                settingPermission_WriteSettings();
                ponerhimnopaistononotificacion();
            }
        });
        BotonTonoAlarma_dialogoopciones_tono.setOnClickListener(new View.OnClickListener()
        {
            // Same order again, using the alarms folder and the alarm registration.
            @Override
            public void onClick(View view)
            {
                //SETTING PERMISSIONS
                settingPermission_WriteSettings();
                ponerhimnopaistonoalarma();
            }
        });
        BotonPantalla_Contactos_dialogoopciones_tono.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //LANZAR A LA PANTALLA DE CONTACTOS
                myIntent = new Intent(PantallaInicial.this, PantallaContactos.class);
                // Opens the contacts screen. The dialog is not dismissed first, so it is still
                // showing on return.
                startActivity(myIntent);
            }
        });
    }

    /**
     * Releases the current player but leaves Reproductor pointing at it, so the field must be
     * replaced before the player is used again. iniciar does this on its next line.
     */
    public void destruir()
    {
        if (Reproductor != null)
            Reproductor.release();
    }

    public void iniciar(View view)
    {
        // Releasing first keeps two players from running over each other when Play is pressed
        // repeatedly.
        destruir();

        /* Create Media Player */
        Reproductor = MediaPlayer.create(this, R.raw.himnopais);
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly without a prepare call.
        Reproductor.start();
    }

    /**
     * The offset is read just before pausing, so a later continuar resumes at the same point.
     */
    public void pausar(View view)
    {

        /* Check if we already have a player
	     * and if the player is actually playing.*/
        if ((Reproductor != null) && Reproductor.isPlaying())
        {

	        /* Remember the current position of the player.
	         * The position is expressed in milliseconds */
            posicion = Reproductor.getCurrentPosition();

	        /* Pause the MediaPlayer instance. */
            Reproductor.pause();

        }
    }

    /**
     * Used after pausar. For example, if playback was paused at 42000 ms, continuar seeks to 42000
     * and plays on. If the track ran to its end without a pause, posicion is still 0, so continuar
     * plays it from the start.
     */
    public void continuar(View view)
    {
        if ((Reproductor != null) && (Reproductor.isPlaying() == false))
        {
	        /* Jump to the last position of the MediaPlayer */
            Reproductor.seekTo(posicion);

	        /* Restart MediaPlayer instance to play audio file */
            Reproductor.start();
        }
    }

    /**
     * Stops without releasing the player and resets posicion, so no saved offset remains.
     */
    public void detener(View view)
    {
        if (Reproductor != null)
        {
            Reproductor.stop();
            posicion = 0;
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops and frees the player when the activity is destroyed, so the audio does not outlive
        // the screen.
        if (Reproductor != null)
        {
            Reproductor.stop();
            Reproductor.release();
        }

        // The superclass call comes last, after the player has been freed.
        super.onDestroy();
    }


    //-----------------------------------------------------------------------------
    // emitParticleSystem(View view, int resolucion_pantalla)
    //-----------------------------------------------------------------------------
    public void emitParticleSystem(View view, int resolucion_pantalla)
    {
        // Allows up to 15 flag particles at once, each living 800 ms.
        ParticleSystem ps = new ParticleSystem(this, 15, R.mipmap.icono_bandera, 800);
        ps.setScaleRange(0.7f, 1.5f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90.0f, 180.0f);
        // Particles fade out over their last 200 ms, with the fade accelerating toward the end.
        ps.setFadeOut(200, new AccelerateInterpolator());
        // Emits from the given view at 8 particles per second for 1000 ms. That makes about 8
        // particles per burst, below the cap of 15.
        ps.emit(view, 8, 1000);
    }

    //---------------------------------------------------------------------------------------
    // PERMISOS DE APLICACIÓN - PERMISO_WRITE_SETTINGS ----------------------------------------
    //---------------------------------------------------------------------------------------
    public void settingPermission_WriteSettings()
    {
        // API 23 or higher???
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // WriteSetting 'Allow modify system settings' permission
            if (Settings.System.canWrite(getApplicationContext()) == false)
            {
                // Actualizamos el valor de la bandera
                this.setbandera_dialogo (1);

                // Display the 'alert window' permission setting
                utilidades.ToastParaMensajesLargos (PantallaInicial.this, getString(R.string.PermisoWriteSettings));

                // The package URI opens this app's own page in the settings screen rather than the
                // general list. Below API 23 the method does nothing, since this permission is
                // granted at install time there.
                final Intent myIntentPermisoWriteSettings = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));

                // The result comes back in onActivityResult, which re-checks canWrite and reports
                // the outcome with a toast.
                startActivityForResult(myIntentPermisoWriteSettings, 200);
            }
        }
    }

    /**
     * Handles the return from the write-settings screen. It looks at neither requestCode nor
     * resultCode and decides only by Settings.System.canWrite.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (Settings.System.canWrite(getApplicationContext()) == false)
            {
                // Message WriteSettings permission
                utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.PermisoWriteSettingsDenegado));
            }

            else
            {
                // Message WriteSettings permission
                utilidades.ToastParaMensajesLargos (PantallaInicial.this, getString(R.string.PermisoWriteSettingsAceptado));
            }
        }
    }

    /**
     * Returns true when all three permissions are already granted. Otherwise it asks only for the
     * missing ones and returns false before the user has answered.
     */
    private boolean checkAndRequestPermissions()
    {
        int permissionReadContacts = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        int permissionWriteContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Collects only the permissions not yet granted, so a permission already held is never
        // requested again.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionReadContacts != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(android.Manifest.permission.READ_CONTACTS);
        }

        if (permissionWriteContacts != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_CONTACTS);
        }

        if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        //Mustra un dialogo para pedir permiso al usuario
        if (!listPermissionsNeeded.isEmpty())
        {
            // The reply is delivered asynchronously to onRequestPermissionsResult, carrying
            // REQUEST_ID_MULTIPLE_PERMISSIONS.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    // Recibe el resultado de la petición de permisos...
    // Es el Sistema Operativo el que retorna el resultado
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
            {
                // Every permission starts as granted, so one that was skipped because it was
                // already held still passes the check below. For example, if only
                // WRITE_EXTERNAL_STORAGE is requested and denied, the map ends with two granted
                // entries and one denied, and the success toast is skipped.
                Map<String, Integer> perms = new HashMap<>();

                // Initial
                perms.put(android.Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0)
                {
                    // permissions and grantResults are parallel arrays. An empty result, which the
                    // system returns when the request is interrupted, skips all reporting.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Check for READ_CONTACTS, WRITE_CONTACTS and WRITE_EXTERNAL_STORAGE
                    if ((perms.get(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                            && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                    {
                        // The success toast appears only when all three entries in the map are
                        // granted.
                        utilidades.Toast(PantallaInicial.this, getString(R.string.PermisosCorrectos));
                    }

                    else
                    {
                        // Some permissions are denied
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_CONTACTS)
                                )
                        {
                            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * The only caller in this class is settingPermission_WriteSettings, which passes 1.
     */
    public void setbandera_dialogo(int valor)
    {
        this.bandera_dialogo_permisos = valor;
    }

    public int getbandera_dialogo()
    {
        return this.bandera_dialogo_permisos;
    }

    //Este metodo asigna el himno como tono de llamada
    public void asignarhimnopaiscomotonollamada(File Archivo_Audio, String NombreArchivoAudio)
    {
        // Builds a MediaStore audio row for the copied file, flagged only as a ringtone.
        ContentValues valoresMedia = new ContentValues();

        // The absolute path is also the key used by the update and delete selections below.
        valoresMedia.put(android.provider.MediaStore.MediaColumns.DATA, Archivo_Audio.getAbsolutePath());
        valoresMedia.put(android.provider.MediaStore.MediaColumns.TITLE, NombreArchivoAudio);
        // SIZE and DURATION are fixed values rather than read from the file, so they stay the same
        // whatever the copied file contains.
        valoresMedia.put(android.provider.MediaStore.MediaColumns.SIZE, 215454);
        valoresMedia.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "mp3");
        valoresMedia.put(MediaStore.Audio.Media.ARTIST, getString (R.string.LabelHimnoPais));
        valoresMedia.put(MediaStore.Audio.Media.DURATION, 230);
        valoresMedia.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        valoresMedia.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_ALARM, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_MUSIC, false);
        // The content URI is chosen from the path: a path under external storage gives the
        // external audio table, any other path the internal one.
        Uri rutaDeAudio = MediaStore.Audio.Media.getContentUriForPath(Archivo_Audio.getAbsolutePath());

        //Cambios para asignar el himno como tono de llamada...
        int filasActualizadas = getContentResolver().update(rutaDeAudio, valoresMedia, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});

        Uri uriTono;

        // With existing rows, they are deleted and a fresh row is inserted. Otherwise a row is
        // inserted directly. Both branches end by setting the default tone and showing the same
        // toast.
        if (filasActualizadas > 0)
        {
            for (int i = 0; i < filasActualizadas; i++)
            {
                // eliminamos.... el archivo si lo hubiera.
                getApplicationContext().getContentResolver().delete(rutaDeAudio, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});
            }

            //Tenemos que volverlo a crear...
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            // Setting a default tone writes a system setting and needs the write-settings
            // permission. A SecurityException propagates to ponerhimnopaistonollamada, whose catch
            // shows the error toast.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoLlamada));
        }

        else
        {
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoLlamada));
        }
    }

    /**
     * Same steps as the ringtone version, but the row is flagged only as a notification and
     * becomes the default notification sound.
     */
    public void asignarhimnopaiscomotononotificacion(File Archivo_Audio, String NombreArchivoAudio)
    {
        ContentValues valoresMedia = new ContentValues();

        valoresMedia.put(android.provider.MediaStore.MediaColumns.DATA, Archivo_Audio.getAbsolutePath());
        valoresMedia.put(android.provider.MediaStore.MediaColumns.TITLE, NombreArchivoAudio);
        valoresMedia.put(android.provider.MediaStore.MediaColumns.SIZE, 215454);
        valoresMedia.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "mp3");
        valoresMedia.put(MediaStore.Audio.Media.ARTIST, getString(R.string.LabelHimnoPais));
        valoresMedia.put(MediaStore.Audio.Media.DURATION, 230);
        valoresMedia.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        valoresMedia.put(MediaStore.Audio.Media.IS_ALARM, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri rutaDeAudio = MediaStore.Audio.Media.getContentUriForPath(Archivo_Audio.getAbsolutePath());

        //Cambios para asignar el himno como tono de notificación...
        int filasActualizadas = getContentResolver().update(rutaDeAudio, valoresMedia, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});

        Uri uriTono;

        if (filasActualizadas > 0)
        {
            for (int i = 0; i < filasActualizadas; i++)
            {
                // Eliminamos el archivo existente de tono de notificación...
                getApplicationContext().getContentResolver().delete(rutaDeAudio, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});
            }
            //Tenemos que volverlo a crear...
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            // The type constant is the only difference in the final step, so each of the three
            // sounds keeps its own default.
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoNotificacion));
        }

        else
        {
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoNotificacion));
        }
    }

    /**
     * Same steps again, with the row flagged only as an alarm and set as the default alarm sound.
     */
    public void asignarhimnopaiscomotonoalarma(File Archivo_Audio, String NombreArchivoAudio)
    {
        ContentValues valoresMedia = new ContentValues();

        valoresMedia.put(android.provider.MediaStore.MediaColumns.DATA, Archivo_Audio.getAbsolutePath());
        valoresMedia.put(android.provider.MediaStore.MediaColumns.TITLE, NombreArchivoAudio);
        valoresMedia.put(android.provider.MediaStore.MediaColumns.SIZE, 215454);
        valoresMedia.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "mp3");
        valoresMedia.put(MediaStore.Audio.Media.ARTIST, getString(R.string.LabelHimnoPais));
        valoresMedia.put(MediaStore.Audio.Media.DURATION, 230);
        valoresMedia.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        valoresMedia.put(MediaStore.Audio.Media.IS_ALARM, true);
        valoresMedia.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri rutaDeAudio = MediaStore.Audio.Media.getContentUriForPath(Archivo_Audio.getAbsolutePath());

        //Cambios para asignar el himno como tono de alarma...
        int filasActualizadas = getContentResolver().update(rutaDeAudio, valoresMedia, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});

        Uri uriTono;

        if (filasActualizadas > 0)
        {
            for (int i = 0; i < filasActualizadas; i++)
            {
                // eliminamos.... el archivo si lo hubiera.
                getApplicationContext().getContentResolver().delete(rutaDeAudio, MediaStore.MediaColumns.DATA + "=?", new String[]{Archivo_Audio.getAbsolutePath()});
            }

            //Tenemos que volverlo a crear...
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoAlarma));
        }

        else
        {
            uriTono = getApplicationContext().getContentResolver().insert(rutaDeAudio, valoresMedia);
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, uriTono);
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelAsignacionTonoAlarma));
        }
    }

    //Este metodo compartirá el himno con otras aplicaciones
    public void compartirhimnopaisconotros(File Archivo_Audio)
    {
        // Sends the copied file to another app chosen by the user.
        Intent compartir_intent = new Intent(Intent.ACTION_SEND);
        // A generic audio type lets any app that accepts audio appear in the chooser.
        compartir_intent.setType("audio/*");
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, which the catch in compartirhimno reports with a toast.
        Uri uri = FileProvider.getUriForFile(
                this,
                "garvavex.himnoargentina",
                Archivo_Audio);
        // Lets the receiving app read the content URI without needing storage permissions of its
        // own.
        compartir_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        compartir_intent.putExtra(Intent.EXTRA_STREAM, uri);
        // createChooser shows the picker each time, even if the user has set a default app for
        // this action.
        startActivity(Intent.createChooser(compartir_intent, getString (R.string.LabelDialogoCompartirHimno)));
    }

    /**
     * Copies a raw resource byte for byte to path, overwriting any file already there. An
     * IOException goes to the caller, whose catch turns it into an error toast.
     */
    public void copiarhimnopaisacarpetaringtones (String path, int recurso) throws IOException
    {
        // Try-with-resources closes both streams even when a read or write fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
             BufferedInputStream bis = new BufferedInputStream(getResources().openRawResource(recurso)))
        {
            byte buf[] = new byte[32768];
            int leido;
            // Loops in 32 KiB chunks until read reports the end of the stream. For example, a
            // 70000-byte resource is written as 32768, 32768 and 4464 bytes.
            while ((leido = bis.read(buf)) > 0)
            {
                // Only the bytes actually read are written, so the last partial chunk is not
                // padded.
                bos.write(buf, 0, leido);
            }
            bos.flush();
        }
    }

    /**
     * Copies the track into the ringtones folder when it is not already there, then registers it
     * as the default ringtone.
     */
    public void ponerhimnopaistonollamada()
    {
        // The file name comes from a string resource. If that string changes, the next call finds
        // no file under the new name and makes a new copy.
        String NombreArchivoAudio = getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3";

        // Any exception from the copy, the MediaStore calls or RingtoneManager lands in the catch
        // below, which ends the method with an error toast.
        try
        {
            // El archivo de audio es creado, si no existe.
            // **********************************************************
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                // The path is under the root of external storage, not in an app-private folder.
                String ruta = Environment.getExternalStorageDirectory().toString() + "/media/audio/ringtones/";
                File file = new File(ruta);
                File fileArchivoAudio = new File(ruta, NombreArchivoAudio);
                // Comprobamos si existe el directorio ringtones
                if (!file.exists())
                {
                    // A newly created folder cannot hold the file yet, so the copy always happens
                    // on this path.
                    file.mkdirs();
                    copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                    asignarhimnopaiscomotonollamada (fileArchivoAudio, getString(R.string.LabelHimnoPais));
                }

                else
                    if (!fileArchivoAudio.exists())
                    {
                        // The folder exists but the file does not, so the file is copied and then
                        // registered.
                        copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                        asignarhimnopaiscomotonollamada (fileArchivoAudio, getString(R.string.LabelHimnoPais));
                    }
                    else
                        {
                            // An existing file is reused as is, without copying it again, even if
                            // its content differs from the resource.
                            asignarhimnopaiscomotonollamada (fileArchivoAudio, getString(R.string.LabelHimnoPais));
                        }
            }

            else
                utilidades.Toast(PantallaInicial.this, getString (R.string.Label_NO_SDCARD));
        }

        catch (Exception e)
        {
            // Any failure ends here with this toast, including a missing permission or a failed
            // copy.
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelErrorAsignacionTono));
        }
    }

    /**
     * Same steps as the ringtone method, with the notifications folder and the notification
     * registration. The result is a second, separate copy of the file.
     */
    public void ponerhimnopaistononotificacion()
    {
        String NombreArchivoAudio = getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3";

        try
        {
            // El archivo de audio es creado, si no existe.
            // **********************************************************
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                String ruta = Environment.getExternalStorageDirectory().toString() + "/media/audio/notifications/";
                File file = new File(ruta);
                File fileArchivoAudio = new File(ruta, NombreArchivoAudio);
                // Comprobamos si existe el directorio notifications
                if (!file.exists())
                {
                    file.mkdirs();
                    copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                    asignarhimnopaiscomotononotificacion (fileArchivoAudio, getString (R.string.LabelHimnoPais));
                }

                else
                    if (!fileArchivoAudio.exists())
                    {
                        copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                        asignarhimnopaiscomotononotificacion(fileArchivoAudio, getString (R.string.LabelHimnoPais));
                    }
                    else
                        {
                            asignarhimnopaiscomotononotificacion (fileArchivoAudio, getString (R.string.LabelHimnoPais));
                        }
                   }

            else
                utilidades.Toast(PantallaInicial.this, getString (R.string.Label_NO_SDCARD));
        }

        catch (Exception e)
        {
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelErrorAsignacionTono));
        }
    }

    /**
     * Same steps with the alarms folder and the alarm registration, making a third separate copy.
     */
    public void ponerhimnopaistonoalarma()
    {
        String NombreArchivoAudio = getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3";

        try
        {
            // El archivo de audio es creado, si no existe.
            // **********************************************************
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                String ruta = Environment.getExternalStorageDirectory().toString() + "/media/audio/alarms/";
                File file = new File(ruta);
                File fileArchivoAudio = new File(ruta, NombreArchivoAudio);
                // Comprobamos si existe el directorio alarms
                if (!file.exists())
                {
                    file.mkdirs();
                    copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                    asignarhimnopaiscomotonoalarma(fileArchivoAudio, getString (R.string.LabelHimnoPais));
                }

                else
                    if (!fileArchivoAudio.exists())
                    {
                        copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                        asignarhimnopaiscomotonoalarma(fileArchivoAudio, getString (R.string.LabelHimnoPais));
                    }
                    else
                        {
                            asignarhimnopaiscomotonoalarma(fileArchivoAudio, getString (R.string.LabelHimnoPais));
                        }
            }

            else
                utilidades.Toast(PantallaInicial.this, getString (R.string.Label_NO_SDCARD));
        }

        catch (Exception e)
        {
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelErrorAsignacionTono));
        }
    }

    /**
     * Sharing uses the same file as the ringtone method, in the ringtones folder, and creates it
     * first if needed.
     */
    public void compartirhimno()
    {
        String NombreArchivoAudio = getString(R.string.LabelNombreArchivoHimnoMp3) + ".mp3";

        try
        {
            // El archivo de audio es creado, si no existe.
            // **********************************************************
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            {
                String ruta = Environment.getExternalStorageDirectory().toString() + "/media/audio/ringtones/";
                File file = new File(ruta);
                File fileArchivoAudio = new File(ruta, NombreArchivoAudio);
                // Comprobamos si existe el directorio ringtones
                if (!file.exists())
                {
                    file.mkdirs();
                    copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                    compartirhimnopaisconotros(fileArchivoAudio);
                }

                else
                    if (!fileArchivoAudio.exists())
                    {
                        copiarhimnopaisacarpetaringtones(ruta + NombreArchivoAudio, R.raw.himnopais);
                        compartirhimnopaisconotros(fileArchivoAudio);
                    }

                    else
                        compartirhimnopaisconotros(fileArchivoAudio);
            }
            else
                utilidades.Toast(PantallaInicial.this, getString (R.string.Label_NO_SDCARD));
        }
        catch (Exception e)
        {
            // Errors from the copy or from FileProvider end here with the share-error toast.
            utilidades.Toast(PantallaInicial.this, getString (R.string.LabelErrorCompartirHimno));
        }
    }


    //-----------------------------------------------------------------------------
    public void Toast(String mensaje)
    {
        // Shows a toast built from a custom layout. No duration is set, so the default short
        // length applies.
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.toastpersonalizado, findViewById(R.id.Layout_ToastPersonalizado));

        TextView texto = layout.findViewById (R.id.Texto_ToastPersonalizado);

        Toast toast = new Toast(getApplicationContext());

        texto.setText(mensaje);

        toast.setView(layout);
        toast.show();
    }

    /**
     * Only delegates to the superclass. The sizes computed in onCreate are not recalculated here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    //-----------------------------------------------------------------------------
    // static public boolean compruebaConexion(Context context)
    //-----------------------------------------------------------------------------
    static public boolean compruebaConexion(Context context)
    {
        // Returns true if any network the system lists reports CONNECTED. The loop checks every
        // entry without stopping early, which does not change the result.
        boolean connected = false;

        ConnectivityManager connec = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networks = connec.getAllNetworkInfo();

        for (int i = 0; i < networks.length; i++)
        {
            if (networks[i].getState() == NetworkInfo.State.CONNECTED)
            {
                connected = true;
            }
        }

        return connected;
    }

    //-----------------------------------------------------------------------------
    // static public boolean compruebaConexion2(Context context)
    //-----------------------------------------------------------------------------
    static public boolean compruebaConexion2(Context context)
    {
        //Comprueba si el movil esta conectado via movil o via wifi...
        boolean tieneconexion=false;

        //Verificamos que algún tipo de conexión tenemos...
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the method returns false without checking Wi-Fi or mobile.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null)
        {
            NetworkInfo wifiInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            boolean isWifiConn = wifiInfo.isConnected();
            boolean isMobileConn = mobileInfo.isConnected();

            // True when Wi-Fi or mobile data is connected. Any other network type counts as no
            // connection.
            if ((isWifiConn == false) && (isMobileConn == false))
                tieneconexion=false;
            else
                tieneconexion=true;
        }

        return tieneconexion;
    }

    /**
     * Creates the single interstitial and starts loading it. The listener below sets the click
     * flag and opens the history screen when the ad closes.
     */
    public void cargarbannerinstersticial_ConId(Context contexto, String IdIntersticial)
    {
        //Carga del anuncio intersticial
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial = new InterstitialAd(contexto);
        interstitial.setAdUnitId(IdIntersticial);
        // Loading completes asynchronously, so the listener attached next still receives
        // onAdLoaded.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // Tells the user the ad is ready, so the history button will now show it.
                utilidades.ToastParaMensajesLargos(PantallaInicial.this, getString(R.string.LabelBannerIntersticial_Cargado));
            }

            @Override
            public void onAdOpened()
            {
                // Set on opening too, so once the ad has appeared the history button no longer
                // tries to show it again.
                click=true;
            }

            @Override
            public void onAdClicked()
            {
                utilidades.Toast(PantallaInicial.this, getString (R.string.LabelBannerIntersticial_Clickeado));
                click=true;
            }

            @Override
            public void onAdLeftApplication()
            {
                click=true;
            }

            @Override
            public void onAdClosed()
            {
                //Banner intersticial cerrado
                click=true;

                //LANZAR A LA PANTALLA
                myIntent = new Intent(PantallaInicial.this, PantallaHistoriaHimno.class);
                // Closing the ad is what opens the history screen on the ad path. The button
                // itself only shows the ad.
                startActivity(myIntent);

                click=true;
            }
        });
    }
}
