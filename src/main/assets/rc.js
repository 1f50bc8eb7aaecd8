/* Part of the reader's page; nothing on the page calls into it. */
var rc = {};
