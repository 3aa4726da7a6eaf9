class ActionSpec {
}
