// Cloud code of the app's Parse backend.

// Fragment1 runs the answer in the translate page as window.showHtml.showHTML(<answer>),
// after turning < and > into quotes: the expression reads the page's translated text.
Parse.Cloud.define('googleResult2', () => {
  return 'document.getElementById(<result_box>).innerHTML';
});
