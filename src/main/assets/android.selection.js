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

    /**
     * The section's own HTML: the page's body without the "<p>" + content + "</p><br/>" that
     * ReadFragment wraps it in. Content that holds blocks closes the wrapper early, and its
     * "</p>" then leaves an empty paragraph before the <br>.
     */
    content: function () {
        var body = document.body.cloneNode(true), wrapper = body.firstChild;
        body.removeChild(body.lastChild);
        if (body.childNodes.length > 1 && body.lastChild.nodeName == "P" && !body.lastChild.hasChildNodes()) {
            body.removeChild(body.lastChild);
        }
        while (wrapper.firstChild) {
            body.insertBefore(wrapper.firstChild, wrapper);
        }
        body.removeChild(wrapper);
        return body.innerHTML;
    },

    /** Highlights the selected text and sends the section's new HTML to be saved. */
    highlightSelectedText: function () {
        android.selection.applier().applyToSelection();
        window.Android.selectedHtml(android.selection.content());
    },

    /** Removes the highlight from the selected text and sends the section's new HTML to be saved. */
    removeHighlite: function () {
        android.selection.applier().undoToSelection();
        window.Android.selectedHtml(android.selection.content());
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
