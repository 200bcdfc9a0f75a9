/*
 * A type with no fields; ApiServiceTest checks that the sendOrder answer parses into it.
 */
package com.foodsoul.data.ws.response

class SendOrderResponse
