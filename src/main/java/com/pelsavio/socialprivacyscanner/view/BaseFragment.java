/*
 * Fragment base that answers false to every back press unless a subclass overrides onBackPressed,
 * and holds an in-front flag that other code sets and reads.
 */
package com.pelsavio.socialprivacyscanner.view;

import androidx.fragment.app.Fragment;

import com.pelsavio.socialprivacyscanner.inter.BackListener;

public class BaseFragment extends Fragment implements BackListener{

    public final boolean getInFront() {
        return this.inFront;
    }

    @Override 
    public boolean onBackPressed() {
        return false;
    }

    public final void setInFront(final boolean inFront) {
        this.inFront = inFront;
    }
    
    private boolean inFront;
}
