/*
 * Tests the contacts path end to end. The options dialog starts PantallaContactos, and that screen
 * lists the names from a prepared contacts cursor. Tapping the second row then writes the anthem
 * resource URI as CUSTOM_RINGTONE for that row's _ID, followed by the confirmation toast.
 */
package garvavex.himnoargentina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PantallaContactosTest
{
    @Test
    public void elContactoElegidoRecibeElHimnoComoTono()
    {
        PantallaInicial pantalla = PantallaInicialTest.lanzar();
        OpcionesTonoTest.pulsarEnDialogo(pantalla, R.id.BotonPantalla_Contactos_dialogoopciones_tono);
        Intent contactos = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(PantallaContactos.class.getName(), contactos.getComponent().getClassName());

        // Los contactos del dispositivo, como los da el anfitrión
        RoboCursor agenda = new RoboCursor();
        agenda.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME));
        // The ids 7 and 42 differ from the positions 0 and 1, so the assertions below show that
        // the update uses the row id, not the position.
        agenda.setResults(new Object[][]{{7L, "Ana"}, {42L, "Bruno"}});
        // Registered before the contacts screen is built, because that screen runs its query in
        // onCreate.
        shadowOf(pantalla.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, agenda);

        PantallaContactos pantallaContactos = Robolectric.buildActivity(PantallaContactos.class, contactos).setup().get();
        ListView lista = pantallaContactos.findViewById(R.id.ListaContactos);
        assertEquals(2, lista.getAdapter().getCount());
        // getView with a null convertView inflates simple_list_item_1, whose root is the TextView
        // text1, so the cast holds.
        assertEquals("Ana", ((TextView) lista.getAdapter().getView(0, null, lista)).getText().toString());
        assertEquals("Bruno", ((TextView) lista.getAdapter().getView(1, null, lista)).getText().toString());

        // Clicks position 1, which the adapter reports as row id 42.
        shadowOf(lista).performItemClick(1);

        List<ShadowContentResolver.UpdateStatement> cambios = shadowOf(pantallaContactos.getContentResolver()).getUpdateStatements();
        ShadowContentResolver.UpdateStatement cambio = cambios.get(cambios.size() - 1);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, cambio.getUri());
        assertEquals("android.resource://garvavex.himnoargentina/" + R.raw.himnopais,
                cambio.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals(ContactsContract.Contacts._ID + "=?", cambio.getWhere());
        // The selection argument is the id as text, 42, not the position.
        assertArrayEquals(new String[]{"42"}, cambio.getSelectionArgs());
        assertEquals(pantalla.getString(R.string.LabelAsignacionTonoContacto), ShadowToast.getTextOfLatestToast());
    }
}
