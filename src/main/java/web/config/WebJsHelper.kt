/*
 * Declares an empty helper class with no members or behaviour.
 */
package web.config

class WebJsHelper
