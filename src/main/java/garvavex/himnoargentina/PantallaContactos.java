/*
 * Lists the device's contacts by display name and, when one is tapped, writes the app's bundled
 * anthem as that contact's custom ringtone, then confirms with a short toast. The list adapter
 * reads the cursor's _ID column as each row's id, and the click listener passes that id on. So the
 * update below targets the tapped contact, not the row's position.
 */
package garvavex.himnoargentina;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import garvavex.himnoargentina.utilidades.utilidades;

/**
 * Contacts screen: lists the device's contacts by name; choosing one sets the anthem as that
 * contact's ringtone.
 */
public class PantallaContactos extends AppCompatActivity
{
    //-----------------------------------------------------------------------------
    //protected void onCreate(Bundle savedInstanceState)
    //Método constructor
    //-----------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pantalla_contactos);

        //Contactos del teléfono ordenados por nombre
        Cursor contactos = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, ContactsContract.Contacts.DISPLAY_NAME);

        ListView ListaContactos = findViewById(R.id.ListaContactos);
        // CursorAdapter needs a column named _id, which Contacts._ID supplies, so only _ID and
        // DISPLAY_NAME are projected. DISPLAY_NAME fills text1 of each row. Flags 0 registers no
        // content observer, so later changes to the contacts do not refresh the list.
        ListaContactos.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, contactos,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));

        ListaContactos.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> padre, View vista, int posicion, long id)
            {
                // id is the row's _ID, not its position: tapping position 1 in a list of Ana (7)
                // and Bruno (42) assigns the tone to contact 42.
                asignarhimnopaiscomotonocontacto(id);
            }
        });
    }

    //Este metodo asigna el himno como tono de llamada del contacto elegido
    public void asignarhimnopaiscomotonocontacto(long idContacto)
    {
        ContentValues valores = new ContentValues();
        // The ringtone is an android.resource URI made of the package name and the raw resource's
        // integer id, so it points into the app's own resources rather than at a copied file.
        valores.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "android.resource://" + getPackageName() + "/" + R.raw.himnopais);

        // Matches a single contact by _ID through a bound argument, and the toast that follows
        // shows whatever number of rows changed.
        getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, valores,
                ContactsContract.Contacts._ID + "=?", new String[]{String.valueOf(idContacto)});

        utilidades.Toast(PantallaContactos.this, getString(R.string.LabelAsignacionTonoContacto));
    }
}
