/*
 * Strips or checks HTML markup with the OWASP sanitizer under one of two policies: an empty policy
 * that keeps no elements, or one that keeps paragraphs, headings, common inline formatting and
 * links whose href uses http or https. The sanitize and check methods each build a fresh policy
 * builder and pass it to the private sanitize. That method renders the sanitizer's output into a
 * StringBuilder and logs renderer errors instead of throwing. The check methods compare the input
 * with its sanitized form. Text counts as free of markup, or as matching the policy, when
 * sanitizing leaves it unchanged, either literally or once its HTML entities are unescaped.
 */
package com.renrilin.domain.primitives;

import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;
import org.owasp.html.HtmlPolicyBuilder;
import org.owasp.html.HtmlSanitizer;
import org.owasp.html.HtmlStreamRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HTMLSanitizer {

  private static final Logger log = LoggerFactory.getLogger(HTMLSanitizer.class);

  public String sanitize(String untrusted) {
    HtmlPolicyBuilder policyBuilder = createNoMarkupPolicy();
    return sanitize(untrusted, policyBuilder);
  }

  public String sanitizeLinksAndFormattingMarkupAllowed(String untrusted) {
    HtmlPolicyBuilder policyBuilder = createLinksAndFormattingOnlyPolicy();
    return sanitize(untrusted, policyBuilder);
  }

  private String sanitize(String untrusted, HtmlPolicyBuilder policyBuilder) {
    StringBuilder buffer = new StringBuilder();
    // Both I/O errors and renderer complaints about bad markup are only logged, so the caller
    // still gets whatever was written to the buffer up to that point.
    HtmlStreamRenderer renderer = HtmlStreamRenderer.create(buffer,
            (IOException error) -> log.error(error.getMessage()),
            message -> log.error(message));
    // Building the policy against this renderer makes the sanitizer's cleaned output land in the
    // buffer that is returned below.
    HtmlSanitizer.sanitize(untrusted, policyBuilder.build(renderer));
    return buffer.toString();
  }

  private HtmlPolicyBuilder createLinksAndFormattingOnlyPolicy() {
    return new HtmlPolicyBuilder()
            .allowElements("a", "p", "h1", "h2", "h3", "h4", "h5", "h6")
            .allowUrlProtocols("https")
            .allowUrlProtocols("http")
            .allowAttributes("href").onElements("a")
            .allowCommonInlineFormattingElements();
  }

  /**
   * A builder with nothing allowed drops every tag and attribute and keeps only the text, escaped.
   */
  public HtmlPolicyBuilder createNoMarkupPolicy() {
    return new HtmlPolicyBuilder();
  }

  public boolean containsMarkup(String untrusted) {
    Objects.nonNull(untrusted);
    String sanitizedString = sanitize(untrusted, createNoMarkupPolicy());
    // For example, "<b>x</b>" sanitizes to "x", which differs both literally and after unescaping,
    // so it counts as markup.
    return isDifferent(untrusted, sanitizedString);
  }

  public boolean matchesLinksAndFormattingPolicy(String htmlToCheck) {
    return matchesPolicy(htmlToCheck, createLinksAndFormattingOnlyPolicy());
  }

  /**
   * Returns true only when the policy keeps the input as it is, e.g. "<p>hi</p>" passes while
   * "<script>x</script>" is stripped and fails.
   */
  private boolean matchesPolicy(String htmlToCheck, HtmlPolicyBuilder policyBuilder) {
    String sanitizedHtml = sanitize(htmlToCheck, policyBuilder);
    return !isDifferent(htmlToCheck, sanitizedHtml);
  }

  /**
   * The sanitizer HTML-escapes text, so "a & b" comes back as "a &amp; b"; comparing with the
   * unescaped form keeps plain text with entities from counting as changed.
   */
  private boolean isDifferent(String untrusted, String sanitized) {
    return !untrusted.equals(sanitized) && !untrusted.equals(StringEscapeUtils.unescapeHtml4(sanitized));
  }

}
