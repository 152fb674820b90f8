/*
 * Inflates the about layout through data binding and checks that the result is its generated
 * binding class. It then checks that the name view follows the model's observable app-name label
 * after each executePendingBindings, and that the generated mapper turns the layout's tag back
 * into its id. The activity serves only as the inflation context and as the view context handed to
 * the model.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;

import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.AboutActivityBinding;
import com.talnemex.v3.view.AboutView;
import com.talnemex.v3.view.ViewContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void theMapperBindsTheAboutLayoutAndItsViewsFollowTheModel() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.about_activity, null, false);
        assertTrue(binding instanceof AboutActivityBinding);

        final AboutView model = new AboutView(new ViewContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        model.getAppNameLabel().set("Kanape");
        ((AboutActivityBinding) binding).setModel(model);
        // Bound values are not applied to views right away; this call applies the pending ones
        // now, so the text can be checked at once.
        binding.executePendingBindings();
        assertEquals("Kanape", ((AboutActivityBinding) binding).name.getText().toString());

        model.getAppNameLabel().set("Kanape TV");
        binding.executePendingBindings();
        assertEquals("Kanape TV", ((AboutActivityBinding) binding).name.getText().toString());
        assertEquals(R.layout.about_activity, new DataBinderMapperImpl().getLayoutId("layout/about_activity_0"));
    }
}
