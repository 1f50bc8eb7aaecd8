/*
 * The reader's text selection, called from ReadFragment: highlight the selected text or remove a
 * highlight (rangy's class applier, class "highlighted"), clear the selection, and hand the first
 * selected word to the dictionary. Results go back through the page's Java bridge, window.Android.
 */
var android = android || {};

android.selection = {

    applier: function () {
        if (!applier) {
            rangy.init();
            applier = rangy.createClassApplier("highlighted", {normalize: true});
        }
        return applier;
    },

    /** Tells Android whether the selection lies in a highlight. */
    isHighlited: function () {
        var sel = rangy.getSelection();
        ISSELHIGHLIGHTED = sel.rangeCount > 0 && android.selection.applier().isAppliedToSelection();
        window.Android.isHighlited(ISSELHIGHLIGHTED ? "true" : "false");
    },

    /** Highlights the selected text and sends the page's new HTML to be saved. */
    highlightSelectedText: function () {
        android.selection.applier().applyToSelection();
        window.Android.selectedHtml(document.body.innerHTML);
    },

    /** Removes the highlight from the selected text and sends the page's new HTML to be saved. */
    removeHighlite: function () {
        android.selection.applier().undoToSelection();
        window.Android.selectedHtml(document.body.innerHTML);
    },

    clearSelection: function () {
        rangy.getSelection().removeAllRanges();
    },

    /** Sends the selected text, trimmed; Android takes its first word. */
    getFirtsWord: function () {
        FIRSTTEXT = rangy.getSelection().toString().replace(/^\s+|\s+$/g, "");
        window.Android.getFirtsWord(FIRSTTEXT);
    }
};
