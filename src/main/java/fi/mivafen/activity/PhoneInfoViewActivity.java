/*
 * Phone info screen in the sliding-menu shell, showing a MivafenInfoPage and tracked under the
 * name "Info".
 */
package fi.mivafen.activity;

import android.view.View;

import fi.mivafen.ui.phone.info.MivafenInfoPage;

public class PhoneInfoViewActivity extends TrackingSlidingMenuActivity
{
    public PhoneInfoViewActivity()
    {
        super("Info");
    }

    @Override
    final View createContentView()
    {
        return new MivafenInfoPage(this);
    }
}
