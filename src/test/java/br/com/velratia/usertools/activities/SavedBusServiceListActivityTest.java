package br.com.velratia.usertools.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import br.com.velratia.usertools.AppTest;
import br.com.velratia.usertools.R;
import br.com.velratia.usertools.model.BusService;

import org.junit.Test;

public class SavedBusServiceListActivityTest extends AppTest {

	@Test
	public void listsOpensAndDeletesTheSavedLinesAfterAYes() {
		saveFavourites();
		click(start(SearchTabActivity.class), app.getString(R.string.favorite_button));
		SavedBusServiceListActivity list = next(SavedBusServiceListActivity.class);
		ListView lines = list.getListView();
		assertEquals(2, lines.getCount());

		shadowOf(lines).performItemClick(1);
		assertEquals("102 - Centro / Siqueira Campos", ((BusService) next(BusServiceMap.class).getIntent().getSerializableExtra("bus_service_key")).getName());

		// The long-click listener is called directly for row 0 with no view; it opens the
		// confirmation alert that press answers.
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, lines.getCount());
		lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, lines.getCount());
		assertEquals("102 - Centro / Siqueira Campos", ((BusService) lines.getItemAtPosition(0)).getName());
	}

	@Test
	public void anEmptyTableShowsAnEmptyList() {
		assertEquals(0, start(SavedBusServiceListActivity.class).getListView().getCount());
	}
}
