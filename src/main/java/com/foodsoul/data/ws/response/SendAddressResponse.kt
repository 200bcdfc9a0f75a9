/*
 * A type with no fields, shared by the addAddress and deleteAddress answers in tests.
 */
package com.foodsoul.data.ws.response

class SendAddressResponse
