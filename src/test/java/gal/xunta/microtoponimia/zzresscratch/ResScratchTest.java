package gal.xunta.microtoponimia.zzresscratch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import gal.xunta.microtoponimia.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Field;

/** Temporary (res): inflates every layout in a themed activity. */
@RunWith(RobolectricTestRunner.class)
public class ResScratchTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); setContentView(new FrameLayout(this)); }
    }
    @Test public void inflatesAll() throws Exception {
        StringBuilder bad = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            String n = f.getName();
            if (n.startsWith("abc_") || n.startsWith("mtrl") || n.startsWith("design_") || n.startsWith("material_") || n.startsWith("preference") || n.startsWith("notification") || n.startsWith("select_dialog") || n.startsWith("support_") || n.startsWith("test_") || n.startsWith("custom_dialog") || n.startsWith("expandable") || n.startsWith("amu_") || n.startsWith("text_view_") || n.startsWith("fab_") || n.startsWith("ime_") || n.startsWith("image_frame")|| n.startsWith("common_")) continue;
            A a = Robolectric.buildActivity(A.class).setup().get();
            try {
                View v = a.getLayoutInflater().inflate(f.getInt(null), (ViewGroup) a.findViewById(android.R.id.content), false);
                System.out.println("OK " + n + " " + v.getClass().getSimpleName());
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                bad.append(n).append(": ").append(c).append("\n");
            }
        }
        System.out.println("BAD:\n" + bad);
    }
}
