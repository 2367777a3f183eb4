package com.lorrelix.ime;

/** Candidate popups of the slide input. */
public class CandidateController {
    public void dismiss(boolean immediately) {
        throw new UnsupportedOperationException("GAP");
    }
}
