package com.cyvivio.app.main.market.template.repository;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate;
import com.cyvivio.common.database.DataBaseManager;
import com.cyvivio.common.database.entity.IndexTemplateBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The K-line index templates the chart's template bar shows (J38): the built-in ones first in their
 * order, the user's after them, written back on every read (each detail page opening reads them).
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultTemplateCacheRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        DataBaseManager.INSTANCE.close();
    }

    private static List<String> names(List<ViewIndexTemplate> list) {
        List<String> out = new ArrayList<>();
        for (ViewIndexTemplate t : list) out.add(t.getTemplateName());
        return out;
    }

    @Test
    public void builtInTemplatesFirstAndReadsRepeat() {
        DataBaseManager.INSTANCE.init(context, 4242);
        DefaultTemplateCacheRepository repository = new DefaultTemplateCacheRepository();
        repository.clearAll();
        List<String> builtIn = names(repository.getDefaultList(context));

        // the first read seeds the store with the built-in templates; a second read finds them stored
        assertEquals(builtIn, names(repository.getAll(context)));
        assertEquals(builtIn, names(repository.getAll(context)));

        // a user's template follows the built-in ones, and survives further reads
        repository.add(new IndexTemplateBean("我的模板", Arrays.asList("MA"), Arrays.asList("MACD"), false));
        List<String> expected = new ArrayList<>(builtIn);
        expected.add("我的模板");
        assertEquals(expected, names(repository.getAll(context)));
        assertEquals(expected, names(repository.getAll(context)));

        repository.removeByName("我的模板");
        assertEquals(builtIn, names(repository.getAll(context)));
    }
}
