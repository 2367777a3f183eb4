package com.lorrelix.ime;

/** The keyboard's candidate bar, as the background work sees it. */
public class CandidateController {
    private final SoftKeyboardBase ime;

    public CandidateController(SoftKeyboardBase ime) {
        this.ime = ime;
    }

    /** Clears the bar: its candidates go and the toolbar shows again. */
    public void dismiss(boolean immediately) {
        if (ime.getCandidateView() != null) {
            ime.getCandidateView().resetState();
        }
    }
}
