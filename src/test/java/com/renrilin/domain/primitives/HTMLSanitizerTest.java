/*
 * Checks the three behaviours of HTMLSanitizer: stripping all markup, allowing only links and
 * formatting, and detecting markup.
 */
package com.renrilin.domain.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HTMLSanitizerTest {

  private final HTMLSanitizer sanitizer = new HTMLSanitizer();

  @Test
  void sanitizeStripsEveryTagAndKeepsTheText() {
    // Tags are removed but their text is kept, while script content is dropped entirely.
    assertEquals("Hello world", sanitizer.sanitize("<p>Hello <b>world</b><script>alert(1)</script></p>"));
  }

  @Test
  void linksPolicyKeepsHttpLinksAndDropsScriptLinks() {
    // A javascript: link loses its anchor but keeps its text, while the https link is kept whole.
    assertEquals("<a href=\"https://example.org\">safe</a>unsafe",
        sanitizer.sanitizeLinksAndFormattingMarkupAllowed(
            "<a href=\"https://example.org\">safe</a><a href=\"javascript:alert(1)\">unsafe</a>"));
    assertTrue(sanitizer.matchesLinksAndFormattingPolicy("<p><a href=\"http://example.org\">a</a> &amp; <b>b</b></p>"));
    // An event attribute such as onclick makes the whole input fail the policy.
    assertFalse(sanitizer.matchesLinksAndFormattingPolicy("<p onclick=\"x()\">a</p>"));
  }

  @Test
  void containsMarkupIsFalseForPlainTextWithEntities() {
    assertFalse(sanitizer.containsMarkup("Fish & chips"));
    assertTrue(sanitizer.containsMarkup("Fish <i>and</i> chips"));
  }
}
