// Script of RichEditor's page. RichEditor calls RE.* through evaluateJavascript; every change of
// text or caret goes back through RichEditorBridge.onChange(html, states), states being
// comma-separated RichEditor.DecorationType names.
var RE = {};

RE.editor = document.getElementById('editor');
// Last caret inside the editor, put back before a command runs.
RE.range = null;

RE.callback = function () {
    var states = [];
    if (document.queryCommandState('bold')) states.push('BOLD');
    if (document.queryCommandState('underline')) states.push('UNDERLINE');
    if (RE.closest('H3')) states.push('SETTITLE');
    if (RE.closest('BLOCKQUOTE')) states.push('QUOTE1');
    if (RE.closest('OL')) states.push('ORDEREDLIST');
    if (RE.closest('UL')) states.push('UNORDEREDLIST');
    RichEditorBridge.onChange(RE.editor.innerHTML, states.join(','));
};

// The nearest element with this tag around the caret, inside the editor; null if none.
RE.closest = function (tag) {
    var selection = window.getSelection();
    if (!selection.rangeCount) return null;
    var node = selection.getRangeAt(0).startContainer;
    while (node && node !== RE.editor) {
        if (node.nodeName === tag) return node;
        node = node.parentNode;
    }
    return null;
};

RE.saveRange = function () {
    var selection = window.getSelection();
    if (selection.rangeCount && RE.editor.contains(selection.getRangeAt(0).startContainer)) {
        RE.range = selection.getRangeAt(0).cloneRange();
    }
};

RE.restoreRange = function () {
    RE.editor.focus();
    if (RE.range) {
        var selection = window.getSelection();
        selection.removeAllRanges();
        selection.addRange(RE.range);
    }
};

RE.focus = function () {
    RE.restoreRange();
};

RE.exec = function (command, value) {
    RE.restoreRange();
    document.execCommand(command, false, value || null);
    RE.saveRange();
    RE.callback();
};

RE.setHtml = function (html) {
    RE.editor.innerHTML = html;
    RE.range = null;
    RE.callback();
};

RE.setFontSize = function (size) { RE.editor.style.fontSize = size; };
RE.setTextColor = function (color) { RE.editor.style.color = color; };
RE.setPadding = function (left, top, right, bottom) {
    RE.editor.style.padding = top + ' ' + right + ' ' + bottom + ' ' + left;
};
RE.setPlaceholder = function (text) { RE.editor.setAttribute('placeholder', text); };
RE.setInputEnabled = function (enabled) { RE.editor.contentEditable = enabled ? 'true' : 'false'; };

RE.setBold = function () { RE.exec('bold'); };
RE.setUnderline = function () { RE.exec('underline'); };
RE.setTitle = function () { RE.exec('formatBlock', RE.closest('H3') ? '<p>' : '<h3>'); };
RE.setQuote = function () {
    if (RE.closest('BLOCKQUOTE')) RE.exec('outdent');
    else RE.exec('formatBlock', '<blockquote>');
};
RE.setBullets = function () { RE.exec('insertUnorderedList'); };
RE.setNumbers = function () { RE.exec('insertOrderedList'); };
RE.insertDivider = function () { RE.exec('insertHorizontalRule'); };
RE.undo = function () { RE.exec('undo'); };
RE.redo = function () { RE.exec('redo'); };

RE.insertImage = function (url) {
    var img = document.createElement('img');
    img.setAttribute('src', url);
    img.setAttribute('alt', '');
    RE.exec('insertHTML', img.outerHTML + '<br><br>');
};

RE.editor.addEventListener('input', RE.callback);
document.addEventListener('selectionchange', function () {
    if (document.activeElement === RE.editor) {
        RE.saveRange();
        RE.callback();
    }
});
// A tap on an image stops input, so no keyboard comes up under the app's image menu; the app
// turns input back on with setInputEnabled(true).
RE.editor.addEventListener('click', function (event) {
    if (event.target.nodeName === 'IMG') {
        RE.setInputEnabled(false);
        RichEditorBridge.onImageClick(event.target.getAttribute('src'));
    }
});
