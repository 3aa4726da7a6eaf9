class FontSpec {
}
