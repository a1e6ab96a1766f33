/*
 * Routes a click on a chat row to its ChangeChatFragment. Mode 0 closes the host page, modes 1 and
 * 2 set chat modes 2 and 1, and any other mode sets 0, which disables chat.
 */
package app.ui;

import android.view.View;

public final class ChatModeClickListener implements View.OnClickListener
{
    public final int mode;
    public final ChangeChatFragment owner;

    public ChatModeClickListener(ChangeChatFragment changeChatFragment, int what)
    {
        mode = what;
        owner = changeChatFragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                owner.host.closePage();
                break;

            case 1:
                owner.setChatMode(2);
                break;

            case 2:
                owner.setChatMode(1);
                break;

            default:
                owner.setChatMode(0);
        }
    }
}
