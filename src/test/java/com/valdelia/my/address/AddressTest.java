/*
 * Drives a signed-in user's address screen against the store's addresses table: adding through the
 * form, refusing bad input, editing the one seeded row and deleting it. `open` signs in, may seed
 * one address, and starts the activity into `act`. `list`, `row` and `field` all read `act`, so
 * `open` must run first in each test. `fill` types the form and presses save, and listed rows join
 * the name, gender word, phone and full address with " | ".
 */
package com.valdelia.my.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddressTest extends AppTest {

    private MyAddressActivity act;

    private MyAddressActivity open(String phone, boolean withAddress) {
        Store.User u = signedIn(phone);
        if (withAddress) {
            // The seeded address has gender 2, which the edit test sees listed as 女; a form-added
            // address comes out as 男.
            store.table("addresses").add(new java.util.LinkedHashMap<>(Map.of("addrId", 7, "PersonalId", u.id,
                    "consignee", "李四", "gender", 2, "lon", 114.1, "lat", 22.5, "locationAddr", "东门路",
                    "homeNumber", "3号", "phone", "13800002222", "userId", u.id)));
        }
        act = start(MyAddressActivity.class);
        settle();
        return act;
    }

    private ListView list() {
        return act.findViewById(R.id.list_address);
    }

    private View row(int id) {
        // Builds a fresh view for adapter position 0, so it can only reach the first address;
        // clicks on it go to that row's listeners.
        return list().getAdapter().getView(0, null, list()).findViewById(id);
    }

    /** The add/edit form (the hidden list's rows hold views of the same ids). */
    private <T extends View> T field(int id) {
        // Returns null until an AddEditFragment is attached, so it is only usable after the add or
        // edit click has opened the form.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddEditFragment) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * The street field is always set to 深南东路 whatever the arguments, so a listed address reads
     * 深南东路 followed by the house argument, for example 深南东路8栋101.
     */
    private void fill(String name, String phone, String house) {
        ((EditText) field(R.id.name)).setText(name);
        ((EditText) field(R.id.phone)).setText(phone);
        ((EditText) field(R.id.edit_address)).setText("深南东路");
        ((EditText) field(R.id.address_info)).setText(house);
        // right_txt is the form's save control; each `fill` submits.
        field(R.id.right_txt).performClick();
    }

    /** A new address from the form is kept and listed. */
    @Test
    public void addedAddressIsListed() {
        open("13900001511", false);
        act.findViewById(R.id.add_img).performClick();
        settle();
        fill("张三", "13800001111", "8栋101");
        // The row must reach the store while the form is still open; the list is only checked
        // after going back.
        until(() -> store.table("addresses").size() == 1);
        field(R.id.back_img_btn).performClick();
        until(() -> texts(list()).contains("张三 | 男 | 13800001111 | 深南东路8栋101"));
    }

    /** An empty field is refused with a message; a bad phone number sends nothing. */
    @Test
    public void formChecksRefuseBadInput() {
        open("13900001512", false);
        act.findViewById(R.id.add_img).performClick();
        settle();
        // An empty house number is refused with a toast before anything is stored.
        fill("张三", "13800001111", "");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The five-digit phone gets no asserted message; the test only checks that the table is
        // still empty.
        fill("张三", "12345", "8栋101");
        settle();
        assertTrue(store.table("addresses").isEmpty());
    }

    /** The row's pen opens the form on that address, and saving changes it. */
    @Test
    public void editedAddressIsSaved() {
        open("13900001513", true);
        // The pen on the first row opens the form filled from the seeded address, as the name
        // check shows.
        row(R.id.edit_img).performClick();
        settle();
        assertEquals("李四", ((EditText) field(R.id.name)).getText().toString());
        fill("王五", "13800003333", "5号");
        // Saving changes the existing row at index 0 rather than adding a second one.
        until(() -> "王五".equals(store.table("addresses").get(0).get("consignee")));
        field(R.id.back_img_btn).performClick();
        until(() -> texts(list()).contains("王五 | 女 | 13800003333 | 深南东路5号"));
    }

    /** The row's delete removes the address. */
    @Test
    public void deletedAddressLeavesTheList() {
        open("13900001514", true);
        assertTrue(texts(list()).contains("李四"));
        // In this row the holder view is the delete control.
        row(R.id.holder).performClick();
        until(() -> list().getAdapter().getCount() == 0);
        assertTrue(store.table("addresses").isEmpty());
    }
}
