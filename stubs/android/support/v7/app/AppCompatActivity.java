// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity),
// written from its caller Activity_merge_all, which only extends it: the app-compat activity c.
package android.support.v7.app;

public class AppCompatActivity extends c {
}
