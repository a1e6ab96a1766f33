/*
 * Passes one result to a target picked by the integer kind, which is fixed at construction. Kind 0
 * forwards any result to a consumer held in delegate. Kind 1 gives a font result to a binding, and
 * builds a result with -3 when none arrives. Any other kind treats delegate as a key: it removes
 * the consumers waiting under that key in the font request manager's shared map and hands the
 * result to each of them.
 */
package app.pipeline;

import callbacks.CompanySheetBinding;

import fonts.FontRequestManager;
import fonts.FontResult;

import functional.ResultConsumer;

import util.Requirements;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultConsumer {
    public final int kind;
    public Object delegate;

    /**
     * This constructor sets kind 0 and leaves delegate null, so delegate must be set before accept
     * is called or the state check fails.
     */
    public ResultDispatcher() {
        this.kind = 0;
    }

    public ResultDispatcher(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Requirements.checkState((ResultConsumer) this.delegate, "Listener is not set.");
                ((ResultConsumer) this.delegate).accept(obj);
                return;
            case 1:
                dispatch((FontResult) obj);
                return;
            default:
                dispatch((FontResult) obj);
                return;
        }
    }

    public final void dispatch(FontResult fontResult) {
        switch (this.kind) {
            case 1:
                if (fontResult == null) {
                    fontResult = new FontResult(-3);
                }
                ((CompanySheetBinding) this.delegate).setResult(fontResult);
                return;
            default:
                ArrayList arrayList = null;
                synchronized (FontRequestManager.lock) {
                    arrayList = (ArrayList) FontRequestManager.pendingRequests.getOrDefault((String) this.delegate, null);
                    if (arrayList == null) {
                        return;
                    } else {
                        FontRequestManager.pendingRequests.remove((String) this.delegate);
                    }
                }
                // The loop runs after the entry is removed and outside the lock, so consumers are
                // called without holding it, and a second call for the same key finds no list and
                // returns early.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((ResultConsumer) arrayList.get(i)).accept(fontResult);
                }
                return;
        }
    }
}
