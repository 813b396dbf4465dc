/*
 * Shows the anthem's history in a custom font loaded from the app's assets; onCreate does not set
 * the text itself, so it comes from the layout.
 */
package garvavex.himnoargentina;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * History screen: shows the history of the national anthem, scrollable, in the app's font.
 */
public class PantallaHistoriaHimno extends AppCompatActivity
{
    //-----------------------------------------------------------------------------
    //protected void onCreate(Bundle savedInstanceState)
    //Método constructor
    //-----------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pantalla_historia_himno);

        // Loaded on every onCreate, after setContentView, so that the TextView exists when the
        // font is applied to it.
        Typeface robotoslab_personalizada = Typeface.createFromAsset(getAssets(), "fonts/fuenterober.ttf");

        TextView TextoHistoriaHimno = findViewById(R.id.TextoHistoriaHimno);
        TextoHistoriaHimno.setTypeface(robotoslab_personalizada);
    }
}
