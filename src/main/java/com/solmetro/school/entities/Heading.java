package com.solmetro.school.entities;

public class Heading {
}
