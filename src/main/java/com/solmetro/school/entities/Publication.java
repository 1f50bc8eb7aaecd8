package com.solmetro.school.entities;

public class Publication {
}
