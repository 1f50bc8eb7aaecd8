package com.solmetro.school.Responce;

/**
 * Base of every server reply. Each subclass holds the payload under the JSON key "Response".
 */
public class APIResponse {
}
