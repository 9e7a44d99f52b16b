/*
 * Runs the DAO classes against a real SQLite database under Robolectric, and each test builds its
 * own rows through small helpers. day() saves a Lady and returns the saved copy. detail() uses
 * that copy's rowid as dietid to attach LadyDetail rows, and detailsOf() reads them back by the
 * shopid column. The count assertions rely on each test starting from an empty database. The tests
 * cover insert versus update by rowid, deleting a day's details, calorie sums, a null idmedicine,
 * and the default and explicit order of list().
 */
package info.androidx.diet2listf.db;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the DAOs, through DatabaseOpenHelper's real schema. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * JUnit makes a new instance for every test method, so these fields are rebuilt each time.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final LadyDetailDao details = new LadyDetailDao(ctx);

    private Lady day(String hiduke) {
        Lady l = new Lady();
        l.setHiduke(hiduke);
        // The returned object is expected to carry the new rowid, which detail() and detailsOf()
        // depend on.
        return new LadyDao(ctx).save(l);
    }

    private void detail(Lady day, String jikan, float kcal) {
        LadyDetail d = new LadyDetail();
        d.setDietid(day.getRowid());
        d.setJikan(jikan);
        d.setCalorie(kcal);
        details.save(d);
    }

    private List<LadyDetail> detailsOf(Lady day) {
        // The dietid set in detail() is queried here under the column name shopid, so the test
        // expects that property to be stored in that column.
        return details.list("shopid= ?", new String[] { String.valueOf(day.getRowid()) });
    }

    @Test
    public void saveInsertsWithoutRowidAndUpdatesWithIt() {
        TodoDao dao = new TodoDao(ctx);
        Todo t = new Todo();
        t.setTitle("a");
        t.setHiduke("2024-03-05");
        // Reassigned because save returns the stored object with its rowid.
        t = dao.save(t);
        assertNotNull(t.getRowid());
        // The month part of "2024-03-05" is expected to be stored as hidukem, here 3.
        assertEquals(3, t.getHidukem());
        t.setTitle("b");
        // A second save of an object that has a rowid must update the row; the one-row count below
        // shows that nothing was inserted.
        Todo u = dao.save(t);
        assertEquals(t.getRowid(), u.getRowid());
        List<Todo> all = dao.list(null, null, null);
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getTitle());
    }

    @Test
    public void deletingADayDeletesItsDetailsOnly() {
        Lady a = day("2024-03-05"), b = day("2024-03-06");
        detail(a, "08:00", 100f);
        detail(a, "12:00", 200f);
        detail(b, "08:00", 50f);
        // Given a Lady, this removes only the details whose shopid is that day's rowid, so b's
        // single detail survives.
        details.delete(a);
        assertEquals(0, detailsOf(a).size());
        assertEquals(1, detailsOf(b).size());
    }

    @Test
    public void calorieSumOfADayAndOfADayWithNone() {
        Lady a = day("2024-03-05"), b = day("2024-03-06");
        detail(a, "08:00", 100.5f);
        detail(a, "12:00", 200f);
        detail(b, "08:00", 50f);
        String[] args = { String.valueOf(a.getRowid()) };
        // 100.5 + 200 = 300.5, with b's 50 left out; the 0.001 delta absorbs float rounding.
        assertEquals(300.5f, details.sumGroup("shopid= ?", args).getCalorie(), 0.001f);
        String[] none = { String.valueOf(day("2024-03-07").getRowid()) };
        // A day with no details must still give an object whose calorie is exactly 0, not a null
        // result.
        assertEquals(0f, details.sumGroup("shopid= ?", none).getCalorie(), 0f);
    }

    @Test
    public void todoWithoutOsiraseHasIdZero() {
        TodoDao dao = new TodoDao(ctx);
        Todo t = new Todo();
        t.setHiduke("2024-03-05");
        t.setIdmedicine(null);
        // A null idmedicine that is saved and loaded again is expected to come back as 0, not
        // null.
        assertEquals(0L, dao.load(dao.save(t).getRowid()).getIdmedicine().longValue());
    }

    @Test
    public void listWithAndWithoutWhereAndOrder() {
        OsiraseDao dao = new OsiraseDao(ctx);
        // The titles and dates are in different orders, so date order puts "c" first and title
        // order puts "a" first.
        String[][] rows = { { "b", "2024-02-01" }, { "a", "2024-03-01" }, { "c", "2024-01-01" } };
        for (String[] r : rows) {
            Osirase o = new Osirase();
            o.setTitle(r[0]);
            o.setHidukeFrom(r[1]);
            o.setSort(1);
            dao.save(o);
        }
        // no hiduke column: the default order is hidukefrom
        List<Osirase> all = dao.list(null, null);
        assertEquals("c", all.get(0).getTitle());
        assertEquals(3, all.size());
        assertEquals(Integer.valueOf(1), all.get(0).getSort());
        // The three-argument form takes an explicit ORDER BY.
        assertEquals("a", dao.list(null, null, "title").get(0).getTitle());
        List<Osirase> one = dao.list("title = ?", new String[] { "b" }, null);
        assertEquals(1, one.size());
        assertEquals("2024-02-01", one.get(0).getHidukeFrom());

        Lady d = day("2024-03-05");
        detail(d, "12:00", 1f);
        // Saved after 12:00, so 08:00 coming first below shows the default order is by jikan, not
        // insertion.
        detail(d, "08:00", 2f);
        assertEquals("08:00", details.list(null, null).get(0).getJikan());
        assertEquals("12:00", details.list(null, null, "jikan DESC").get(0).getJikan());

        IconhistoryDao icons = new IconhistoryDao(ctx);
        for (long t = 1; t <= 2; t++) {
            Iconhistory h = new Iconhistory();
            h.setMarkid("m" + t);
            h.setHidukei(t);
            icons.save(h);
        }
        // A null order gives m1 first, and an explicit hidukei DESC gives m2.
        assertEquals("m1", icons.list(null, null, null).get(0).getMarkid());
        assertEquals("m2", icons.list(null, null, "hidukei DESC").get(0).getMarkid());
        // A where clause and an order combined still filter to the single m2 row.
        assertEquals(1, icons.list("markid = ?", new String[] { "m2" }, "hidukei").size());

        HolidayDao holidays = new HolidayDao(ctx);
        // 05-03 is saved before 01-01, so the default order must be by hiduke for 01-01 to come
        // first.
        for (String h : new String[] { "2024-05-03", "2024-01-01" }) {
            Holiday hol = new Holiday();
            hol.setLocale("JP");
            hol.setHiduke(h);
            holidays.save(hol);
        }
        assertEquals("2024-01-01", holidays.list(null, null).get(0).getHiduke());
        // The placeholders bind in order: locale first, then hiduke.
        assertEquals(1, holidays.list("locale = ? and hiduke = ?",
                new String[] { "JP", "2024-05-03" }, null).size());
    }
}
